package com.pelrezo.instashop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.pelrezo.instashop.data.models.UserModel;
import com.pelrezo.instashop.ui.main.MainActivity;
import com.pelrezo.instashop.ui.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import app.session.UserManager;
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
     * Starts the app from its launcher (Splash, then Home; the test needs
     * @Config(shadows = FcmStandIn.class)), taps a row of Home's drawer and returns the screen it opens.
     */
    public static <T extends Activity> T fromDrawer(Function<DrawerMenuBinding2, View> row, Class<T> screen) {
        Application app = RuntimeEnvironment.getApplication();
        // Notifications allowed, so Home asks for nothing.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = startNext(Robolectric.buildActivity(SplashActivity.class, launcher).setup().get(), MainActivity.class);
        row.apply(main.binding.layoutDrawer).performClick();
        return startNext(main, screen);
    }
}
