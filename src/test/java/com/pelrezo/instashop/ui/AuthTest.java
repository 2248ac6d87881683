package com.pelrezo.instashop.ui;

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
import com.pelrezo.instashop.ui.auth.AuthActivity;
import com.pelrezo.instashop.ui.auth.otp.OtpActivity;
import com.pelrezo.instashop.ui.main.MainActivity;
import com.pelrezo.instashop.ui.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.login.LoginFragment;
import app.register.RegisterFragment;
import app.session.UserManager;
import stubs.backend.ShopServer;
import stubs.fcm.FcmStandIn;
import ui.auth2.ForgotPasswordFragment;

/**
 * J5 register, J6 login, J7 forgot password, J8 OTP: AuthActivity and OtpActivity against the backend stand-in.
 * Login with the right password is the end of the forgot-password test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FcmStandIn.class)
public class AuthTest {
    private ShopServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static RegisterFragment fillRegister(AuthActivity auth, String email, boolean privacy) {
        RegisterFragment register = authPage(auth, 0);
        register.binding.tieName.setText("Nima");
        register.binding.tieEmail.setText(email);
        register.binding.tiePassword.setText("pass1234");
        register.binding.tiePasswordConfirm.setText("pass1234");
        register.binding.checkPrivacy.setChecked(privacy);
        register.binding.txtSubmit.performClick();
        return register;
    }

    private static boolean loggedInAs(String email) {
        UserManager session = UserManager.Companion.getInstance(RuntimeEnvironment.getApplication());
        return session.isLoggedIn() && email.equals(session.getCurrentUser().getEmail());
    }

    private static void receiveSms(String message) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registerWithoutOtpLogsInAndOpensHome() {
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(auth).getNextStartedActivity());
        assertNull(backend.store.otpFor("nima@example.com"));
    }

    @Test
    public void registerWithOtpTakesTheCodeFromTheSms() {
        AuthActivity auth = openAuth(0);
        fillRegister(auth, "09121234567", true);
        OtpActivity otp = startNext(auth, OtpActivity.class);
        // An 11-digit mobile number gets the mobile wording.
        assertEquals("Enter the code sent to your mobile 09121234567", otp.binding.txtEnterOtp.getText().toString());

        String code = backend.store.otpFor("09121234567");
        // The first run of digits is the code.
        receiveSms("Your Instashop code is " + code + ", valid for 2 minutes");
        assertEquals(code, otp.binding.otpView.getText().toString());
        startNext(otp, SplashActivity.class);
        assertTrue(loggedInAs("09121234567"));
    }

    @Test
    public void aWrongCodeShowsTheErrorAndStays() {
        AuthActivity auth = openAuth(0);
        fillRegister(auth, "nima@example.com", true);
        OtpActivity otp = startNext(auth, OtpActivity.class);
        otp.binding.otpView.setText("0000");
        otp.binding.txtSubmit.performClick();
        idleUntil(() -> "The code is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(otp.isFinishing());
        assertFalse(UserManager.Companion.getInstance(otp).isLoggedIn());
    }

    @Test
    public void theCountdownEndsInResendWhichSendsANewCode() {
        AuthActivity auth = openAuth(0);
        fillRegister(auth, "nima@example.com", true);
        OtpActivity otp = startNext(auth, OtpActivity.class);
        TextView timer = otp.binding.txtTimer;
        assertFalse(timer.isEnabled());
        String first = backend.store.otpFor("nima@example.com");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        assertEquals("Resend code", timer.getText().toString());
        assertTrue(timer.isEnabled());
        timer.performClick();
        idleUntil(() -> !first.equals(backend.store.otpFor("nima@example.com")));
        assertFalse(timer.isEnabled());
    }

    @Test
    public void aWrongPasswordShowsTheError() {
        AppTestSupport.logIn(backend, "sara@example.com", 0);
        UserManager.Companion.getInstance(RuntimeEnvironment.getApplication()).clear();
        AuthActivity auth = openAuth(1);
        LoginFragment login = authPage(auth, 1);
        login.binding.tieEmail.setText("sara@example.com");
        login.binding.tiePassword.setText("wrong");
        login.binding.btnLogin.performClick();
        idleUntil(() -> "Email/mobile or password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.binding.btnLogin.isEnabled());
        assertFalse(UserManager.Companion.getInstance(auth).isLoggedIn());
    }

    @Test
    public void forgotPasswordThenLoginWithTheNewOne() {
        AppTestSupport.logIn(backend, "sara@example.com", 0);
        UserManager.Companion.getInstance(RuntimeEnvironment.getApplication()).clear();
        AuthActivity auth = openAuth(2);
        ForgotPasswordFragment forgot = authPage(auth, 2);
        forgot.binding.tieEmail.setText("sara@example.com");
        forgot.binding.tiePassword.setText("newpass99");
        forgot.binding.tiePasswordConfirm.setText("newpass99");
        forgot.binding.txtSubmit.performClick();
        OtpActivity otp = startNext(auth, OtpActivity.class);
        otp.binding.otpView.setText(backend.store.otpFor("sara@example.com"));
        startNext(otp, SplashActivity.class);
        assertTrue(loggedInAs("sara@example.com"));

        UserManager.Companion.getInstance(RuntimeEnvironment.getApplication()).clear();
        AuthActivity again = openAuth(1);
        LoginFragment login = authPage(again, 1);
        login.binding.tieEmail.setText("sara@example.com");
        login.binding.tiePassword.setText("newpass99");
        login.binding.btnLogin.performClick();
        startNext(again, MainActivity.class);
        assertTrue(loggedInAs("sara@example.com"));
    }
}
