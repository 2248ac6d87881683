/*
 * Drives Google sign-in from the auth screen's login page, using the AccountChooser from
 * stubs.google to pick or cancel an account. A chosen account ends with the app restarted at the
 * splash screen and that email in the session. A cancelled chooser or a blocked account ends with
 * the activity's error dialog, whose text dialogText reads once it shows.
 */
package com.pelrezo.instashop.ui;

import static com.pelrezo.instashop.AppTestSupport.idleUntil;
import static com.pelrezo.instashop.AppTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.pelrezo.instashop.AppTestSupport;
import com.pelrezo.instashop.AppTestSupport.Backend;
import com.pelrezo.instashop.R;
import com.pelrezo.instashop.ui.auth.AuthActivity;
import com.pelrezo.instashop.ui.auth.LoginGoogleActivity;
import com.pelrezo.instashop.ui.splash.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.login.LoginFragment;
import app.session.UserManager;
import stubs.google.AccountChooser;

/** J9 Google sign-in, from the login page's Google button; the account chooser is the stand-in's (stubs/google). */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {
    @Rule
    public final Backend backend = new Backend();

    /** Splash, home, the auth screen's login page, its Google button. */
    private LoginGoogleActivity openGoogleSignIn() {
        // openAuth(1) and authPage(auth, 1) both point at the login page, whose Google button
        // starts LoginGoogleActivity.
        AuthActivity auth = AppTestSupport.openAuth(1);
        AppTestSupport.<LoginFragment>authPage(auth, 1).binding.btnGoogle.performClick();
        return startNext(auth, LoginGoogleActivity.class);
    }

    private static String dialogText(LoginGoogleActivity google) {
        // The error dialog is null until the chooser's result is handled; the wait covers both the
        // null case and the not-yet-shown case.
        idleUntil(() -> google.errorDialog != null && google.errorDialog.isShowing());
        return ((TextView) google.errorDialog.findViewById(R.id.txtText)).getText().toString();
    }

    @Test
    public void aChosenAccountLogsInAndRestartsTheApp() {
        LoginGoogleActivity google = openGoogleSignIn();
        // This email is never added to the store beforehand, yet the session ends up holding it.
        AccountChooser.choose(google, "gol.first@example.com");
        startNext(google, SplashActivity.class);
        UserManager session = UserManager.Companion.getInstance(google);
        assertEquals("gol.first@example.com", session.getCurrentUser().getEmail());
    }

    @Test
    public void aCancelledChooserShowsTheErrorAndOkLeaves() {
        LoginGoogleActivity google = openGoogleSignIn();
        AccountChooser.cancel(google);
        assertEquals(google.getString(R.string.google_login_error), dialogText(google));
        // OK on the error dialog finishes the sign-in activity.
        google.errorDialog.findViewById(R.id.btnOk).performClick();
        assertTrue(google.isFinishing());
    }

    @Test
    public void aBlockedAccountShowsTheBlockedMessage() {
        // The account is created and blocked in the store before the screen opens, so choosing it
        // ends with the you_are_block message.
        backend.store.addUser("Gol", "gol@example.com", AppTestSupport.PASSWORD, 0);
        backend.store.block("gol@example.com");
        LoginGoogleActivity google = openGoogleSignIn();
        AccountChooser.choose(google, "gol@example.com");
        assertEquals(google.getString(R.string.you_are_block), dialogText(google));
    }
}
