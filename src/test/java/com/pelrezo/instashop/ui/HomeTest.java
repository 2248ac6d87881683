/*
 * Drives the home screen from launch. It covers the slides and categories loaded from the backend,
 * the notification permission and FCM topics, and the slider's timed advance and link slide. It
 * also covers the retry view when the backend is down, and the drawer both logged out and logged
 * in. row() waits for a RecyclerView position to be bound before returning its item view, because
 * the lists fill only after their requests answer. Logged out, account rows raise the login sheet;
 * logged in, the drawer shows the user and the unread count, and logout clears the session and
 * restarts at splash.
 */
package com.pelrezo.instashop.ui;

import static com.pelrezo.instashop.AppTestSupport.idleUntil;
import static com.pelrezo.instashop.AppTestSupport.launch;
import static com.pelrezo.instashop.AppTestSupport.openHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.instashop.AppTestSupport;
import com.pelrezo.instashop.AppTestSupport.Backend;
import com.pelrezo.instashop.R;
import com.pelrezo.instashop.data.models.UserModel;
import com.pelrezo.instashop.ui.auth.AuthActivity;
import com.pelrezo.instashop.ui.charge.ChargeActivity;
import com.pelrezo.instashop.ui.main.MainActivity;
import com.pelrezo.instashop.ui.splash.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import app.session.UserManager;
import app.ui.slider.SlideFragment;
import stubs.fcm.FcmStandIn;

/**
 * J2 home, J3 drawer, J4 login sheet: from the launcher, against the backend stand-in. A category
 * tap and the favourites button are followed in ServicesTest, the account rows in their screens' tests.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final String NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";
    @Rule
    public final Backend backend = new Backend();

    private static View row(RecyclerView list, int position) {
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void homeShowsTheSlidesAndCategoriesOfTheBackend() {
        // Denying the permission up front still lets the home screen's request for it be recorded
        // as the last requested permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(NOTIFICATIONS);
        MainActivity main = AppTestSupport.home(launch());
        assertEquals(NOTIFICATIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        RecyclerView list = main.binding.recyclerView;
        // The backend's three categories appear in this order: Instagram, Telegram, YouTube.
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(Arrays.asList("Instagram", "Telegram", "YouTube").get(i), text(row(list, i).findViewById(R.id.txtTitle)));
        }
        assertEquals(2, main.binding.viewPagerSlider.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.binding.cardSlider.getVisibility());
        assertEquals(View.VISIBLE, main.binding.indicator.getVisibility());
        assertEquals(View.VISIBLE, main.binding.nestedContent.getVisibility());
        // Once home loads, the app is subscribed to both the all topic and 664.
        assertTrue(FcmStandIn.topics.containsAll(Arrays.asList("all", "664")));
    }

    @Test
    public void theSliderMovesOnByItselfAndALinkSlideOpensItsLink() {
        MainActivity main = openHome();
        assertEquals(0, main.binding.viewPagerSlider.getCurrentItem());
        // Advancing the main looper by the settings' slider_change_time is what fires the slider's
        // timer, moving it from slide 0 to slide 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(main.getAppSettings().getSlider_change_time()));
        idleUntil(() -> main.binding.viewPagerSlider.getCurrentItem() == 1);
        SlideFragment[] linkSlide = new SlideFragment[1];
        // Slides are fragments. The scan repeats until a SlideFragment whose view exists and whose
        // model id is 2 has been created.
        idleUntil(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof SlideFragment && fragment.getView() != null
                        && ((SlideFragment) fragment).model.getId() == 2) {
                    linkSlide[0] = (SlideFragment) fragment;
                }
            }
            return linkSlide[0] != null;
        });
        linkSlide[0].binding.frameClick.performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The link slide opens the backend's api.html page in a view intent.
        assertEquals("http://127.0.0.1:" + backend.server.port() + "/static/api.html", link.getDataString());
    }

    @Test
    public void withoutAnAnswerHomeOffersRetry() throws Exception {
        SplashActivity splash = launch();
        Intent[] home = new Intent[1];
        // The splash's intent for home is captured first, so the backend can be stopped before
        // MainActivity is built from that intent.
        idleUntil(() -> (home[0] = shadowOf(splash).getNextStartedActivity()) != null);
        backend.server.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home[0]).setup().get();
        View retry = main.binding.uiStatusView.findViewById(R.id.vusFrameRefresh);
        // With the backend stopped, home's requests fail: the status view shows its refresh frame
        // and the content stays gone.
        idleUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.binding.nestedContent.getVisibility());
        // Starting the backend again lets the retry click load all three categories and show the
        // content.
        backend.start();
        retry.performClick();
        idleUntil(() -> main.binding.recyclerView.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, main.binding.nestedContent.getVisibility());
    }

    @Test
    public void loggedOutTheDrawerOffersLoginAndAccountRowsShowTheLoginSheet() {
        MainActivity main = openHome();
        main.binding.imgMenu.performClick();
        // Robolectric draws no frames; the drawer's slide advances on computeScroll, as a frame does.
        idleUntil(() -> {
            main.binding.drawerLayout.computeScroll();
            return main.binding.drawerLayout.isDrawerOpen(Gravity.RIGHT);
        });
        // Logged out, the drawer's name line offers login, and the logout row is hidden.
        assertEquals(main.getString(R.string.login_register), text(main.binding.layoutDrawer.txtName));
        assertEquals(View.GONE, main.binding.layoutDrawer.dmvLogout.getVisibility());

        // An account row only shows the login sheet and starts no activity; cancel closes the
        // sheet.
        main.binding.layoutDrawer.dmvOrders.performClick();
        assertTrue(main.loginSheet.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        main.loginSheet.findViewById(R.id.btnCancel).performClick();
        assertFalse(main.loginSheet.isShowing());

        // The balance icon behaves the same way, and the sheet's login button closes it and opens
        // the auth screen.
        main.binding.imgBalance.performClick();
        assertTrue(main.loginSheet.isShowing());
        main.loginSheet.findViewById(R.id.btnLogin).performClick();
        assertFalse(main.loginSheet.isShowing());
        assertEquals(AuthActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInTheDrawerShowsTheUserAndLogoutRestartsTheApp() {
        UserModel user = backend.logIn("sara@example.com", 0);
        // One reply stored for this user shows in the drawer as a new message count of 1.
        backend.store.reply(user.getId(), "Your order has started");
        MainActivity main = openHome();
        assertEquals("Test User", text(main.binding.layoutDrawer.txtName));
        assertEquals("sara@example.com", text(main.binding.layoutDrawer.txtEmail));
        assertEquals("1", text(main.binding.layoutDrawer.txtNewMessageCount));
        assertEquals(View.VISIBLE, main.binding.layoutDrawer.txtNewMessageCount.getVisibility());
        // The FCM default token reaches the store after login; the wait ends once the store has
        // it.
        idleUntil(() -> backend.store.fcmTokens().containsKey(FcmStandIn.DEFAULT_TOKEN));

        // The rows open their screens as OrdersActivityTest, ChargeTest and the like show; the balance icon opens Charge.
        main.binding.imgBalance.performClick();
        assertEquals(ChargeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.binding.layoutDrawer.dmvTelegramSupport.performClick();
        assertEquals("tg://resolve?domain=instashop_support", shadowOf(main).getNextStartedActivity().getDataString());

        // Logout asks first. Confirming clears the session, starts the splash screen and finishes
        // home.
        main.binding.layoutDrawer.dmvLogout.performClick();
        assertTrue(main.alertDialog.isShowing());
        main.alertDialog.findViewById(R.id.btnPositive).performClick();
        assertFalse(UserManager.Companion.getInstance(main).isLoggedIn());
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
