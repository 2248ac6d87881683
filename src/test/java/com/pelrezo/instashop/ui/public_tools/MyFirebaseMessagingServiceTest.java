/*
 * Feeds data pushes through FcmStandIn to the app's messaging service and reads what
 * NotificationManager's shadow has recorded. A one_user push must be shown only when its user_id
 * matches the logged-in user. Tapping it opens SplashActivity with FROM_NOTIFICATION set, or, for
 * open_link, an ACTION_VIEW on the data link. A refreshed token must end up stored by the backend
 * against the user's id.
 */
package com.pelrezo.instashop.ui.public_tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pelrezo.instashop.AppTestSupport.Backend;
import com.pelrezo.instashop.ui.splash.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.fcm.FcmStandIn;

/** J21: pushes for this user, for another user, with a link; a new FCM token reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    @Rule
    public final Backend backend = new Backend().loggedIn("push@example.com", 0);

    /**
     * Builds the data map of a one_user push; only user_id, intent_type and data vary between
     * tests, while title and message stay fixed.
     */
    private static Map<String, String> push(String userId, String intentType, String data) {
        Map<String, String> push = new HashMap<>();
        push.put("type", "one_user");
        push.put("user_id", userId);
        push.put("title", "Your order");
        push.put("message", "Your order is completed");
        push.put("intent_type", intentType);
        push.put("data", data);
        return push;
    }

    private static List<Notification> shown() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void pushForThisUserOpensSplashFromTheNotification() {
        FcmStandIn.send(push(String.valueOf(backend.user.getId()), "main_page", ""));
        Notification notification = shown().get(0);
        assertEquals("Your order is completed", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification's PendingIntent is unwrapped through its shadow into the Intent it
        // would start.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("FROM_NOTIFICATION", false));
    }

    @Test
    public void pushForAnotherUserShowsNothing() {
        // An id one above the logged-in user's can never match, so no notification may be shown.
        FcmStandIn.send(push(String.valueOf(backend.user.getId() + 1), "main_page", ""));
        assertTrue(shown().isEmpty());
    }

    @Test
    public void openLinkPushOpensTheLink() {
        FcmStandIn.send(push(String.valueOf(backend.user.getId()), "open_link", "https://example.com/offer"));
        Intent tap = shadowOf(shown().get(0).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("https://example.com/offer", tap.getDataString());
    }

    @Test
    public void newTokenReachesTheBackend() {
        FcmStandIn.refreshToken("renewed-token");
        // fcmTokens maps each token to the user id it was registered for, and it is read right
        // after the refresh with no wait.
        assertEquals(Long.valueOf(backend.user.getId()), backend.store.fcmTokens().get("renewed-token"));
    }
}
