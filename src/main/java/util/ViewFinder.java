/*
 * Translates a name through parallel arrays, matching in from and answering from to at the same
 * index.
 */
package util;

/**
 * Stands in for the measurement library's lookup between its reserved names and their short
 * forms, as app.viewutils.ViewUtilsBase calls it.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    /** The entry of to at the index where name stands in from; null when from does not hold it. */
    public static String mapName(String name, String[] from, String[] to) {
        // Extra entries in the longer array are ignored: with from {"a","b"} and to {"x"}, "b"
        // gives null. The first match wins.
        int count = Math.min(from.length, to.length);
        for (int i = 0; i < count; i++) {
            if (from[i].equals(name)) {
                return to[i];
            }
        }
        return null;
    }
}
