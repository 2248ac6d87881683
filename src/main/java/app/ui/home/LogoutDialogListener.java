/*
 * Handles the two buttons of the logout confirmation dialog for MainActivity. Confirming dismisses
 * the dialog, clears the session, calls SplashActivity's intent helper and finishes the activity.
 * Cancelling only dismisses the dialog.
 */
package app.ui.home;

import androidx.appcompat.app.AlertDialog;

import com.pelrezo.instashop.ui.main.MainActivity;
import com.pelrezo.instashop.ui.splash.SplashActivity;

import listeners.DialogCallback;

public final class LogoutDialogListener implements DialogCallback {

    public final MainActivity activity;


    @Override
    public final void onConfirm(AlertDialog dialog) {

        // The dialog may be null, so dismissal is guarded and the logout steps still run.
        if (dialog != null) {
            dialog.dismiss();
        }
        // The session is cleared before the activity finishes, so the next screen starts without
        // the old login.
        activity.getSession().clear();
        SplashActivity.Companion.createIntent(activity);
        activity.finish();
    }

    @Override
    public final void onCancel(AlertDialog dialog) {

        // Same null guard as confirm; nothing else changes on cancel.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public LogoutDialogListener(MainActivity activity) {
        this.activity = activity;
    }
}
