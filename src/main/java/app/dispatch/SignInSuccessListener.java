/*
 * Serves as a do-nothing callback for activity results and for Play Services task completions, so
 * callers that must pass a listener can pass this one.
 */
package app.dispatch;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Listener that needs no answer: the Google sign-out before a new sign-in (INSTANCE), and the
 * return from the system settings screen (callback).
 */
public final class SignInSuccessListener implements ActivityResultCallback<ActivityResult>, OnCompleteListener<Void> {
    public static final SignInSuccessListener INSTANCE = new SignInSuccessListener();
    /**
     * The same object as INSTANCE; both names reach one shared listener.
     */
    public static final SignInSuccessListener callback = INSTANCE;

    @Override
    public final void onActivityResult(ActivityResult result) {
        // The settings screen's result carries nothing the app reads.
    }

    @Override
    public final void onComplete(Task<Void> task) {
        // Signed out or not, the sign-in that follows picks the account again.
    }
}
