/*
 * Stores one Context in a static field through init; each call replaces the earlier value, and the
 * class has no instances.
 */
package connection;

import android.content.Context;

/**
 * Keeps the context the application is started with, handed over in
 * {@code MyApplication.attachBaseContext} before any component is created.
 */
public final class ConnectionManager {

    private static Context baseContext;

    private ConnectionManager() {
    }

    public static void init(Context context) {
        baseContext = context;
    }
}
