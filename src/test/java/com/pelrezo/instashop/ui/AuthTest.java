package com.pelrezo.instashop.ui;

import static com.pelrezo.instashop.AppTestSupport.idleUntil;
import static com.pelrezo.instashop.AppTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.login.LoginFragment;
import app.register.RegisterFragment;
import app.session.UserManager;
import app.ui.pager.AuthPagerAdapter;
import stubs.backend.ShopServer;
import stubs.fcm.FcmStandIn;
import ui.auth2.ForgotPasswordFragment;

/** J5 register, J6 login, J7 forgot password, J8 OTP: AuthActivity and OtpActivity against the backend stand-in. */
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

    /** The app's start (splash stores the settings, home opens), then the auth screen as the login sheet opens it. */
    private AuthActivity openAuth(int page) {
        Context app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        MainActivity main = startNext(splash, MainActivity.class);
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, new Intent(main, AuthActivity.class)).setup().get();
        auth.binding.tabLayout.getTabAt(page).select();
        idleUntil(() -> ((AuthPagerAdapter) auth.binding.viewPager.getAdapter()).fragments.get(page).getView() != null);
        // Home's own start requests (the notification permission) are not this screen's.
        while (shadowOf(auth).getNextStartedActivity() != null) {
        }
        return auth;
    }

    private static <T> T page(AuthActivity auth, int page) {
        return (T) ((AuthPagerAdapter) auth.binding.viewPager.getAdapter()).fragments.get(page);
    }

    private static RegisterFragment fillRegister(AuthActivity auth, String email, boolean privacy) {
        RegisterFragment register = page(auth, 0);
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
        Intent sent = otp.getIntent();
        assertEquals("register", sent.getStringExtra("TYPE"));
        assertEquals("Nima", sent.getStringExtra("NAME"));
        assertEquals("09121234567", sent.getStringExtra("EMAIL"));
        assertEquals("pass1234", sent.getStringExtra("PASSWORD_CONFIRM"));
        // An 11-digit mobile number gets the mobile wording.
        assertEquals("Enter the code sent to your mobile 09121234567", otp.binding.txtEnterOtp.getText().toString());

        String code = backend.store.otpFor("09121234567");
        receiveSms("Your Instashop code is " + code);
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
    public void loginSavesTheUserAndOpensHome() {
        AppTestSupport.logIn(backend, "sara@example.com", 0);
        UserManager.Companion.getInstance(RuntimeEnvironment.getApplication()).clear();
        AuthActivity auth = openAuth(1);
        LoginFragment login = page(auth, 1);
        login.binding.tieEmail.setText("sara@example.com");
        login.binding.tiePassword.setText(AppTestSupport.PASSWORD);
        login.binding.btnLogin.performClick();
        startNext(auth, MainActivity.class);
        assertTrue(loggedInAs("sara@example.com"));
    }

    @Test
    public void aWrongPasswordShowsTheError() {
        AppTestSupport.logIn(backend, "sara@example.com", 0);
        UserManager.Companion.getInstance(RuntimeEnvironment.getApplication()).clear();
        AuthActivity auth = openAuth(1);
        LoginFragment login = page(auth, 1);
        login.binding.tieEmail.setText("sara@example.com");
        login.binding.tiePassword.setText("wrong");
        login.binding.btnLogin.performClick();
        idleUntil(() -> "Email/mobile or password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.binding.btnLogin.isEnabled());
        assertFalse(UserManager.Companion.getInstance(auth).isLoggedIn());
    }

    @Test
    public void forgotPasswordSetsTheNewOneAfterTheCode() {
        AppTestSupport.logIn(backend, "sara@example.com", 0);
        UserManager.Companion.getInstance(RuntimeEnvironment.getApplication()).clear();
        AuthActivity auth = openAuth(2);
        ForgotPasswordFragment forgot = page(auth, 2);
        forgot.binding.tieEmail.setText("sara@example.com");
        forgot.binding.tiePassword.setText("newpass99");
        forgot.binding.tiePasswordConfirm.setText("newpass99");
        forgot.binding.txtSubmit.performClick();
        OtpActivity otp = startNext(auth, OtpActivity.class);
        assertEquals("forgot", otp.getIntent().getStringExtra("TYPE"));
        otp.binding.otpView.setText(backend.store.otpFor("sara@example.com"));
        startNext(otp, SplashActivity.class);
        assertTrue(loggedInAs("sara@example.com"));

        UserManager.Companion.getInstance(RuntimeEnvironment.getApplication()).clear();
        AuthActivity again = openAuth(1);
        LoginFragment login = page(again, 1);
        login.binding.tieEmail.setText("sara@example.com");
        login.binding.tiePassword.setText("newpass99");
        login.binding.btnLogin.performClick();
        startNext(again, MainActivity.class);
    }
}
