/*
 * Ordered steps from launch through registration to the foreground and background states.
 */
package com.lorredex.push;

/** Life-cycle steps of the app and its installation, posted on the event bus. */
public enum AppState {
    LAUNCH,
    INITIALIZED,
    REGISTERING,
    REGISTERED,
    FOREGROUND,
    BACKGROUND
}
