package app.viewutils;

/**
 * Stands in for the library's value supplier that ViewUtilsBase.wrapSerializable wraps; it calls
 * none of its members.
 */
public interface ValueProvider<T> {
}
