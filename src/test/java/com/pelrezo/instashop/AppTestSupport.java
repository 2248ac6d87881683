/*
 * Gives the app's UI tests a JUnit rule that runs the backend server for each test and can log a
 * user in, a wait that drives the main looper, and navigation helpers. Navigation always passes
 * through openHome: it grants the notification permission, starts the splash from the launcher
 * intent, follows it to MainActivity and waits for home's categories. startNext then takes the
 * next activity the current one started and builds it, so screens are entered just as the app asks
 * for them. Each step waits through idleUntil, letting replies from the server thread be handled
 * on the main looper before a test asserts anything.
 */
package com.pelrezo.instashop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelrezo.instashop.data.models.UserModel;
import com.pelrezo.instashop.ui.auth.AuthActivity;
import com.pelrezo.instashop.ui.main.MainActivity;
import com.pelrezo.instashop.ui.splash.SplashActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import app.session.UserManager;
import app.ui.pager.AuthPagerAdapter;
import stubs.backend.ShopServer;
import stubs.backend.ShopStore;
import stubs.fcm.FcmStandIn;
import com.pelrezo.instashop.databinding.DrawerMenuBinding2;

/** Shared setup of the app's tests: the backend stand-in, a logged-in user, waiting for replies. */
public final class AppTestSupport {
    /**
     * The password logIn gives every account it makes; tests also pass it to the store's addUser
     * for their own users.
     */
    public static final String PASSWORD = "secret123";

    private AppTestSupport() {
    }

    /**
     * The backend stand-in for each test of a class (a public @Rule): started in-process on a free
     * loopback port with its seed data before the test, the app pointed at it (system property
     * "instashop.api"), its pushes sent through the FCM stand-in; stopped after the test.
     */
    public static final class Backend extends ExternalResource {
        public ShopServer server;
        public ShopStore store;
        /** The user loggedIn names, logged in before each test. */
        public UserModel user;
        /**
         * Stays null unless loggedIn is called, and before uses that to decide whether to log a
         * user in.
         */
        private String email;
        private long balance;

        /** Also logs a user in before each test (see logIn). */
        public Backend loggedIn(String email, long balance) {
            // Returns this so the rule can be set up in its field initializer, for example new
            // Backend().loggedIn(email, 100).
            this.email = email;
            this.balance = balance;
            return this;
        }

        @Override
        protected void before() throws IOException {
            // The server must start first, because logIn writes the account into its store.
            start();
            if (email != null) {
                user = logIn(email, balance);
            }
        }

        /** Starts the stand-in (again, after a test stopped server to play the backend down). */
        public void start() throws IOException {
            server = ShopServer.startForApp();
            // The FCM hook is set before store is exposed, so every push the store sends from the
            // start goes through FcmStandIn.push.
            server.store.fcm = FcmStandIn::push;
            store = server.store;
        }

        /**
         * Registers an account (password PASSWORD) on the stand-in and logs it in through the app's
         * own UserManager, as a successful login does.
         */
        public UserModel logIn(String email, long balance) {
            // addUser returns the new account as JSON, parsed here into the app's UserModel.
            // saveUser then stores it as the session, so no login request is made.
            UserModel user = new Gson().fromJson(store.addUser("Test User", email, PASSWORD, balance), UserModel.class);
            UserManager.Companion.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
            return user;
        }

        @Override
        protected void after() {
            // Stops the server most recently started, which is the one a test started again with
            // start().
            server.stop();
        }
    }

    /**
     * Runs the main looper, 10 ms of its clock at a time (so animations move on), until the
     * condition holds; replies from the stand-in arrive meanwhile.
     */
    public static void idleUntil(BooleanSupplier condition) {
        // Each round advances the looper's clock by 10 ms, checks the condition, then sleeps 20 ms
        // so other threads get on. Since a round takes at least 20 ms of wall time, the 10 s
        // deadline allows at most about 500 rounds, or 5 s of looper time. An interrupt during the
        // sleep becomes an AssertionError.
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

    /** Waits until the activity starts another one, then creates that one from its intent. */
    public static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        // A one-element array, so the lambda can store the intent it finds; getNextStartedActivity
        // removes each intent it returns from the queue.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Only the component's class name is compared; a different activity fails with an
        // AssertionError naming both.
        if (!expected.getName().equals(next[0].getComponent().getClassName())) {
            throw new AssertionError("started " + next[0].getComponent().getClassName() + ", not " + expected.getName());
        }
        // setup() takes the new activity through create, start and resume, as its start would.
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    /**
     * The app's start (splash stores the settings, home opens), then the auth screen as the login
     * sheet opens it, on the given page (0 register, 1 login, 2 forgot password). Home's own start
     * requests (the notification permission) are drained, so the next started one is this screen's.
     */
    public static AuthActivity openAuth(int page) {
        MainActivity main = openHome();
        // AuthActivity is built directly from an intent made by home, not by tapping through the
        // login sheet.
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, new Intent(main, AuthActivity.class)).setup().get();
        auth.binding.tabLayout.getTabAt(page).select();
        // Waits for the chosen page's fragment to have a view, since its binding is used right
        // after.
        idleUntil(() -> authPage(auth, page).getView() != null);
        // Empties the queue of started activities, so the next startNext call sees only what the
        // test's own actions start.
        while (shadowOf(auth).getNextStartedActivity() != null) {
        }
        return auth;
    }

    /** The fragment of the auth screen's page (RegisterFragment, LoginFragment, ForgotPasswordFragment). */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T authPage(AuthActivity auth, int page) {
        // The unchecked cast lets the caller choose T; asking for the wrong fragment type fails
        // with a ClassCastException where the result is assigned.
        return (T) ((AuthPagerAdapter) auth.binding.viewPager.getAdapter()).fragments.get(page);
    }

    /** Starts the app's launcher activity, the splash, from its launcher intent. */
    public static SplashActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // The intent the package manager gives for the app's launcher; the activity built from it
        // is always SplashActivity, whatever component the intent names.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /** Waits for the splash to open home, then for home's categories. */
    public static MainActivity home(SplashActivity splash) {
        MainActivity main = startNext(splash, MainActivity.class);
        // A non-empty categories adapter means home's request to the server has been answered.
        idleUntil(() -> main.binding.recyclerView.getAdapter().getItemCount() > 0);
        return main;
    }

    /** Starts the app from its launcher through the splash to home, notifications allowed so home asks for nothing. */
    public static MainActivity openHome() {
        // The permission is granted before launch, so home has no permission request to start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        return home(launch());
    }

    /** Lays the list out as on screen, so its rows exist, and returns the row at position. */
    public static View row(RecyclerView list, int position) {
        // Exact 1080 by 5000 px specs lay out as many rows as fit in that height; position must be
        // one of those laid-out rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Starts the app from its launcher to home (see openHome), taps a row of home's drawer and
     * returns the screen it opens.
     */
    public static <T extends Activity> T fromDrawer(Function<DrawerMenuBinding2, View> row, Class<T> screen) {
        MainActivity main = openHome();
        // The drawer's binding is passed to row, which picks the view to click; the screen the
        // click starts is then awaited and built.
        row.apply(main.binding.layoutDrawer).performClick();
        return startNext(main, screen);
    }
}
