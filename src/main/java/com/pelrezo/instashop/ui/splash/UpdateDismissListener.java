/*
 * Runs when the splash screen's update dialog closes, using force to decide whether MainActivity
 * starts before the splash activity finishes.
 */
package com.pelrezo.instashop.ui.splash;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelrezo.instashop.ui.main.MainActivity;

/**
 * When the update dialog closes: a forced update closes the app, otherwise the home screen opens
 * as it does without an update.
 */
public final class UpdateDismissListener implements DialogInterface.OnDismissListener {
    public final boolean force;
    public final SplashActivity activity;

    public UpdateDismissListener(boolean force, SplashActivity activity) {
        this.force = force;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (!force) {
            Intent intent = new Intent(activity, MainActivity.class);
            // NEW_TASK with CLEAR_TASK clears the splash's task, so going back from the home
            // screen never returns to the splash.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        // Runs in both cases; with force set, nothing is started first.
        activity.finish();
    }
}
