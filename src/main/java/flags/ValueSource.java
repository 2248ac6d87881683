/*
 * A single method returns one flag's value, typed only as Object.
 */
package flags;

/**
 * Stands in for the measurement library's source of one flag's value.
 */
public interface ValueSource {
    Object getNumber();
}
