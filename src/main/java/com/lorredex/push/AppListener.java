/*
 * Two callbacks for the app moving to the foreground, with its activity class, or to the
 * background.
 */
package com.lorredex.push;

/** Told by ForegroundManager when the app comes to the foreground or goes to the background. */
public interface AppListener {

    void onBecameForeground(Class activityClass);

    void onBecameBackground();
}
