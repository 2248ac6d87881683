/*
 * Five levels in rising severity, each carrying the integer priority that android.util.Log uses
 * for it.
 */
package com.lorredex.push;

/** How much the library logs; androidLogLevel is the matching android.util.Log priority. */
public enum LogLevel {
    VERBOSE(2),
    DEBUG(3),
    INFO(4),
    WARN(5),
    ERROR(6);

    public final int androidLogLevel;

    LogLevel(int androidLogLevel) {
        this.androidLogLevel = androidLogLevel;
    }
}
