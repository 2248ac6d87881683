/*
 * Holds one marker object, EMPTY; as a plain new Object, it equals only itself.
 */
package constants;

/**
 * Stands in for the library marker that app.viewutils.ViewUtilsBase reads for "no value".
 */
public final class Sentinels {
    public static final Object EMPTY = new Object();

    private Sentinels() {
    }
}
