/*
 * Keeps the wrapped ValueProvider in delegate without adding Serializable; nothing here caches a
 * value or calls the delegate.
 */
package app.viewutils;

/**
 * Stands in for the library's memoizing wrapper of a ValueProvider that is not serializable.
 */
public final class NonSerializableMemoizingProvider<T> implements ValueProvider<T> {
    public final ValueProvider<T> delegate;

    public NonSerializableMemoizingProvider(ValueProvider<T> delegate) {
        this.delegate = delegate;
    }
}
