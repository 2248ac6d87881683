/*
 * A single shared instance whose get returns itself and whose longValue always returns 0, so every
 * reader gets 0.
 */
package app.viewutils;

/**
 * Stands in for the measurement library's current flag values, as ViewUtilsBase reads them. The
 * library is not in this build, so no value is configured and the number reads 0.
 */
public final class ConfigFlags {
    public static final ConfigFlags INSTANCE = new ConfigFlags();

    public final ConfigFlags get() {
        return this;
    }

    public final long longValue() {
        return 0L;
    }
}
