/*
 * Holds one public flag reference, longFlag, which is always null, and the class cannot be
 * instantiated.
 */
package flags;

/**
 * Stands in for the measurement library's flag table that app.viewutils.ViewUtilsBase reads. The
 * library is not in this build, so no flag is registered.
 */
public final class Flags {
    public static final Object longFlag = null;

    private Flags() {
    }
}
