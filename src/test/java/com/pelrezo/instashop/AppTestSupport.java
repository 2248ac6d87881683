package com.pelrezo.instashop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.pelrezo.instashop.data.models.UserModel;
import com.pelrezo.instashop.ui.auth.AuthActivity;
import com.pelrezo.instashop.ui.main.MainActivity;
import com.pelrezo.instashop.ui.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import app.session.UserManager;
import app.ui.pager.AuthPagerAdapter;
import stubs.backend.ShopServer;
import stubs.fcm.FcmStandIn;
import z7.DrawerMenuBinding2;

/** Shared setup of the app's tests: the backend stand-in, a logged-in user, waiting for replies. */
public final class AppTestSupport {
    public static final String PASSWORD = "secret123";

    private AppTestSupport() {
    }

    /**
     * Starts the backend stand-in in-process on a free loopback port with its seed data and points
     * the app at it (system property "instashop.api"); its pushes go through the FCM stand-in. Stop it
     * in the test's @After.
     */
    public static ShopServer startBackend() throws IOException {
        ShopServer server = ShopServer.startForApp();
        server.store.fcm = FcmStandIn::push;
        return server;
    }

    /**
     * Runs the main looper, 10 ms of its clock at a time (so animations move on), until the
     * condition holds; replies from the stand-in arrive meanwhile.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Registers an account (password PASSWORD) on the stand-in and logs it in through the app's own
     * UserManager, as a successful login does.
     */
    public static UserModel logIn(ShopServer server, String email, long balance) {
        UserModel user = new Gson().fromJson(server.store.addUser("Test User", email, PASSWORD, balance), UserModel.class);
        UserManager.Companion.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
        return user;
    }

    /** Waits until the activity starts another one, then creates that one from its intent. */
    public static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!expected.getName().equals(next[0].getComponent().getClassName())) {
            throw new AssertionError("started " + next[0].getComponent().getClassName() + ", not " + expected.getName());
        }
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    /**
     * The app's start (splash stores the settings, home opens), then the auth screen as the login
     * sheet opens it, on the given page (0 register, 1 login, 2 forgot password). Home's own start
     * requests (the notification permission) are drained, so the next started one is this screen's.
     */
    public static AuthActivity openAuth(int page) {
        MainActivity main = openHome();
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, new Intent(main, AuthActivity.class)).setup().get();
        auth.binding.tabLayout.getTabAt(page).select();
        idleUntil(() -> authPage(auth, page).getView() != null);
        while (shadowOf(auth).getNextStartedActivity() != null) {
        }
        return auth;
    }

    /** The fragment of the auth screen's page (RegisterFragment, LoginFragment, ForgotPasswordFragment). */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T authPage(AuthActivity auth, int page) {
        return (T) ((AuthPagerAdapter) auth.binding.viewPager.getAdapter()).fragments.get(page);
    }

    /**
     * Starts the app from its launcher through the splash to home (the test class needs
     * @Config(shadows = FcmStandIn.class)), notifications allowed so home asks for nothing, and
     * waits for home's categories.
     */
    public static MainActivity openHome() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = startNext(Robolectric.buildActivity(SplashActivity.class, launcher).setup().get(), MainActivity.class);
        idleUntil(() -> main.binding.recyclerView.getAdapter().getItemCount() > 0);
        return main;
    }

    /**
     * Starts the app from its launcher to home (see openHome), taps a row of home's drawer and
     * returns the screen it opens.
     */
    public static <T extends Activity> T fromDrawer(Function<DrawerMenuBinding2, View> row, Class<T> screen) {
        MainActivity main = openHome();
        row.apply(main.binding.layoutDrawer).performClick();
        return startNext(main, screen);
    }
}
