/*
 * Drives the register, login, forgot-password and OTP screens against the server the Backend rule
 * starts, checking the activities they start, the toasts they show and the session UserManager
 * stores. Helpers fill the register and login forms through the fragments' view bindings, deliver
 * an SMS as the SMS Retriever broadcast, and read from the server's store the OTP it issued, so
 * tests can enter the real code.
 */
package com.pelrezo.instashop.ui;

import static com.pelrezo.instashop.AppTestSupport.PASSWORD;
import static com.pelrezo.instashop.AppTestSupport.authPage;
import static com.pelrezo.instashop.AppTestSupport.idleUntil;
import static com.pelrezo.instashop.AppTestSupport.openAuth;
import static com.pelrezo.instashop.AppTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.pelrezo.instashop.AppTestSupport;
import com.pelrezo.instashop.AppTestSupport.Backend;
import com.pelrezo.instashop.ui.auth.AuthActivity;
import com.pelrezo.instashop.ui.auth.otp.OtpActivity;
import com.pelrezo.instashop.ui.main.MainActivity;
import com.pelrezo.instashop.ui.splash.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.login.LoginFragment;
import app.register.RegisterFragment;
import app.session.UserManager;
import ui.auth2.ForgotPasswordFragment;

/**
 * J5 register, J6 login, J7 forgot password, J8 OTP: AuthActivity and OtpActivity against the backend stand-in.
 * Login with the right password is the end of the forgot-password test.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Both password fields get the same value, so only the privacy box decides whether the form is
     * sent.
     */
    private static void fillRegister(AuthActivity auth, String email, boolean privacy) {
        RegisterFragment register = authPage(auth, 0);
        register.binding.tieName.setText("Nima");
        register.binding.tieEmail.setText(email);
        register.binding.tiePassword.setText("pass1234");
        register.binding.tiePasswordConfirm.setText("pass1234");
        register.binding.checkPrivacy.setChecked(privacy);
        register.binding.txtSubmit.performClick();
    }

    /** Registers with the privacy box checked and waits for the OTP screen. */
    private static OtpActivity toOtp(String email) {
        AuthActivity auth = openAuth(0);
        fillRegister(auth, email, true);
        return startNext(auth, OtpActivity.class);
    }

    /** Sends the login page's form. */
    private static AuthActivity logInWith(String email, String password) {
        AuthActivity auth = openAuth(1);
        LoginFragment login = authPage(auth, 1);
        login.binding.tieEmail.setText(email);
        login.binding.tiePassword.setText(password);
        login.binding.btnLogin.performClick();
        return auth;
    }

    /**
     * getCurrentUser is read only once isLoggedIn has held, because of the short-circuit &&.
     */
    private static boolean loggedInAs(String email) {
        UserManager session = UserManager.Companion.getInstance(RuntimeEnvironment.getApplication());
        return session.isLoggedIn() && email.equals(session.getCurrentUser().getEmail());
    }

    /**
     * Sends the SMS Retriever broadcast with a SUCCESS status and the message text, then idles the
     * looper so registered receivers get it.
     */
    private static void receiveSms(String message) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registerWithoutOtpLogsInAndOpensHome() {
        // Turning otp_enabled off on the server makes registering go straight to home.
        backend.store.setSetting("otp_enabled", "0");
        AuthActivity auth = openAuth(0);
        fillRegister(auth, "nima@example.com", true);
        startNext(auth, MainActivity.class);
        assertTrue(loggedInAs("nima@example.com"));
    }

    @Test
    public void anUncheckedPrivacyBoxSendsNothing() {
        AuthActivity auth = openAuth(0);
        fillRegister(auth, "nima@example.com", false);
        // One second of looper time gives a request the chance to go out; no activity is started
        // and the server has issued no OTP for the address.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(auth).getNextStartedActivity());
        assertNull(backend.store.otpFor("nima@example.com"));
    }

    @Test
    public void registerWithOtpTakesTheCodeFromTheSms() {
        OtpActivity otp = toOtp("09121234567");
        // An 11-digit mobile number gets the mobile wording.
        assertEquals("Enter the code sent to your mobile 09121234567", otp.binding.txtEnterOtp.getText().toString());

        String code = backend.store.otpFor("09121234567");
        // The first run of digits is the code.
        receiveSms("Your Instashop code is " + code + ", valid for 2 minutes");
        // There is no submit click: the code taken from the SMS, set in the field, is expected to
        // lead on to the splash by itself.
        assertEquals(code, otp.binding.otpView.getText().toString());
        startNext(otp, SplashActivity.class);
        assertTrue(loggedInAs("09121234567"));
    }

    @Test
    public void aWrongCodeShowsTheErrorAndStays() {
        OtpActivity otp = toOtp("nima@example.com");
        otp.binding.otpView.setText("0000");
        otp.binding.txtSubmit.performClick();
        // The toast is awaited rather than read at once, because the server's reply arrives on
        // another thread.
        idleUntil(() -> "The code is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(otp.isFinishing());
        assertFalse(UserManager.Companion.getInstance(otp).isLoggedIn());
    }

    @Test
    public void theCountdownEndsInResendWhichSendsANewCode() {
        OtpActivity otp = toOtp("nima@example.com");
        TextView timer = otp.binding.txtTimer;
        assertFalse(timer.isEnabled());
        String first = backend.store.otpFor("nima@example.com");
        // 125 s of looper time is enough for the countdown to end and the timer to turn into an
        // enabled resend link.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        assertEquals("Resend code", timer.getText().toString());
        assertTrue(timer.isEnabled());
        timer.performClick();
        // A new code on the server shows the resend request went out; the timer is disabled again
        // as the countdown restarts.
        idleUntil(() -> !first.equals(backend.store.otpFor("nima@example.com")));
        assertFalse(timer.isEnabled());
    }

    @Test
    public void aWrongPasswordShowsTheError() {
        backend.store.addUser("Sara", "sara@example.com", PASSWORD, 0);
        AuthActivity auth = logInWith("sara@example.com", "wrong");
        idleUntil(() -> "Email/mobile or password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        // The login button is enabled again after the failed attempt, so the user can try again.
        assertTrue(AppTestSupport.<LoginFragment>authPage(auth, 1).binding.btnLogin.isEnabled());
        assertFalse(UserManager.Companion.getInstance(auth).isLoggedIn());
    }

    @Test
    public void forgotPasswordThenLoginWithTheNewOne() {
        backend.store.addUser("Sara", "sara@example.com", PASSWORD, 0);
        AuthActivity auth = openAuth(2);
        ForgotPasswordFragment forgot = authPage(auth, 2);
        forgot.binding.tieEmail.setText("sara@example.com");
        forgot.binding.tiePassword.setText("newpass99");
        forgot.binding.tiePasswordConfirm.setText("newpass99");
        forgot.binding.txtSubmit.performClick();
        OtpActivity otp = startNext(auth, OtpActivity.class);
        // Setting the issued code without a click is expected to finish the reset and log the user
        // in.
        otp.binding.otpView.setText(backend.store.otpFor("sara@example.com"));
        startNext(otp, SplashActivity.class);
        assertTrue(loggedInAs("sara@example.com"));

        // Clearing the session and logging in with the new password checks that the reset changed
        // the password on the server.
        UserManager.Companion.getInstance(RuntimeEnvironment.getApplication()).clear();
        startNext(logInWith("sara@example.com", "newpass99"), MainActivity.class);
        assertTrue(loggedInAs("sara@example.com"));
    }
}
