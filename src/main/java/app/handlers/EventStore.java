/*
 * Groups a one-argument function type, a key-value pair, and a helper that runs a function over a
 * cursor and returns the function's result.
 */
package app.handlers;

import android.database.Cursor;

/**
 * What the event-store functions of this package share: the function type they implement, the
 * metadata entry of an event, and running a function over a cursor that is closed afterwards.
 */
public final class EventStore {

    public interface Function {
        Object apply(Object obj);
    }

    // One metadata pair of an event
    public static final class Entry {
        public final String key;
        public final String value;

        public Entry(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    // The cursor is closed even when the function throws.
    public static Object withCursor(Cursor cursor, Function function) {
        try {
            // The function must finish with the cursor here; the cursor is closed on return, so
            // keeping it for later reads fails.
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }
}
