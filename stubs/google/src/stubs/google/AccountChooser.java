/*
 * Stands in for Google Play services' account chooser (its sign-in hub activity), which cannot be
 * had here: it takes the sign-in request an activity started and answers it as the chooser does,
 * with the chosen account in the "googleSignInAccount" extra, or cancelled when the user backs out.
 * Plain test code: Robolectric delivers the result.
 */
package stubs.google;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.robolectric.shadows.ShadowActivity;

import java.util.HashSet;

public final class AccountChooser {
    private static final String HUB = "com.google.android.gms.auth.api.signin.internal.SignInHubActivity";

    private AccountChooser() {
    }

    /** The user picks the account of this email; its id token is the email, as the backend stand-in reads it. */
    public static void choose(Activity activity, String email) {
        // Apart from the email, every field is the same fixed value for every account chosen,
        // unlike the accounts the real chooser returns.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("1", email, email, "Gol", "Gol", null, null, 0L, "1", new HashSet<>());
        answer(activity, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
    }

    /** The user backs out of the chooser. */
    public static void cancel(Activity activity) {
        answer(activity, Activity.RESULT_CANCELED, null);
    }

    private static void answer(Activity activity, int resultCode, Intent data) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The request stands in both of Robolectric's lists; take it off the other one too.
        shadowOf(activity).getNextStartedActivity();
        if (request == null || !HUB.equals(request.intent.getComponent().getClassName())) {
            throw new IllegalStateException("the activity started no sign-in request to the account chooser");
        }
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
    }
}
