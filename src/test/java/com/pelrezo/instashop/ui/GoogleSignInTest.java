package com.pelrezo.instashop.ui;

import static com.pelrezo.instashop.AppTestSupport.idleUntil;
import static com.pelrezo.instashop.AppTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.pelrezo.instashop.AppTestSupport;
import com.pelrezo.instashop.R;
import com.pelrezo.instashop.ui.auth.AuthActivity;
import com.pelrezo.instashop.ui.auth.LoginGoogleActivity;
import com.pelrezo.instashop.ui.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashSet;

import app.login.LoginFragment;
import app.session.UserManager;
import stubs.backend.ShopServer;
import stubs.fcm.FcmStandIn;

/**
 * J9 Google sign-in, from the login page's Google button. The account chooser is Play services'
 * part: the test answers the sign-in intent the way it does, with the chosen account in the
 * "googleSignInAccount" extra (or no extra when the user backs out).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FcmStandIn.class)
public class GoogleSignInTest {
    private ShopServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Splash, home, the auth screen's login page, its Google button. */
    private LoginGoogleActivity openGoogleSignIn() {
        AuthActivity auth = AppTestSupport.openAuth(1);
        AppTestSupport.<LoginFragment>authPage(auth, 1).binding.btnGoogle.performClick();
        return startNext(auth, LoginGoogleActivity.class);
    }

    private static void answerChooser(LoginGoogleActivity google, int resultCode, Intent data) {
        ShadowActivity.IntentForResult request = shadowOf(google).getNextStartedActivityForResult();
        shadowOf(google).getNextStartedActivity();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", request.intent.getComponent().getClassName());
        shadowOf(google).receiveResult(request.intent, resultCode, data);
    }

    private static Intent chosen(String email) {
        // The stand-in backend reads the email from the id token.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("1", email, email, "Gol", "Gol", null, null, 0L, "1", new HashSet<>());
        return new Intent().putExtra("googleSignInAccount", account);
    }

    private static String dialogText(LoginGoogleActivity google) {
        idleUntil(() -> google.errorDialog != null && google.errorDialog.isShowing());
        return ((TextView) google.errorDialog.findViewById(R.id.txtText)).getText().toString();
    }

    @Test
    public void aChosenAccountLogsInAndRestartsTheApp() {
        LoginGoogleActivity google = openGoogleSignIn();
        answerChooser(google, Activity.RESULT_OK, chosen("gol@example.com"));
        startNext(google, SplashActivity.class);
        UserManager session = UserManager.Companion.getInstance(google);
        assertEquals("gol@example.com", session.getCurrentUser().getEmail());
    }

    @Test
    public void aCancelledChooserShowsTheErrorAndOkLeaves() {
        LoginGoogleActivity google = openGoogleSignIn();
        answerChooser(google, Activity.RESULT_CANCELED, null);
        assertEquals(google.getString(R.string.google_login_error), dialogText(google));
        google.errorDialog.findViewById(R.id.btnOk).performClick();
        assertTrue(google.isFinishing());
    }

    @Test
    public void aBlockedAccountShowsTheBlockedMessage() {
        backend.store.addUser("Gol", "gol@example.com", "secret123", 0);
        backend.store.block("gol@example.com");
        LoginGoogleActivity google = openGoogleSignIn();
        answerChooser(google, Activity.RESULT_OK, chosen("gol@example.com"));
        assertEquals(google.getString(R.string.you_are_block), dialogText(google));
    }
}
