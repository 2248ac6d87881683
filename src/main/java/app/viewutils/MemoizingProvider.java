/*
 * Keeps the wrapped ValueProvider in delegate and adds Serializable; nothing here caches a value
 * or calls the delegate.
 */
package app.viewutils;

import java.io.Serializable;

/**
 * Stands in for the library's serializable memoizing wrapper of a ValueProvider.
 */
public final class MemoizingProvider<T> implements ValueProvider<T>, Serializable {
    public final ValueProvider<T> delegate;

    public MemoizingProvider(ValueProvider<T> delegate) {
        this.delegate = delegate;
    }
}
