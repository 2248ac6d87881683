/*
 * Argument-count guards that throw IllegalArgumentException naming the operation and both counts.
 * A count equal to the bound passes. For example, checkMinArgs("max", 2, [5]) fails with "max
 * operation requires at least 2 parameters found 1".
 */
package checks;

import java.util.List;

/**
 * Stands in for the argument-count checks of the measurement library's script engine, as
 * app.viewutils.ViewUtilsBase's reduce calls them.
 */
public final class Checks {
    private Checks() {
    }

    public static void checkMinArgs(String operation, int min, List<?> args) {
        if (args.size() < min) {
            throw new IllegalArgumentException(operation + " operation requires at least " + min + " parameters found " + args.size());
        }
    }

    public static void checkMaxArgs(String operation, int max, List<?> args) {
        if (args.size() > max) {
            throw new IllegalArgumentException(operation + " operation requires at most " + max + " parameters found " + args.size());
        }
    }
}
