package com.pelrezo.instashop.ui.notif_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.pelrezo.instashop.AppTestSupport;
import com.pelrezo.instashop.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.ShopServer;
import stubs.fcm.FcmStandIn;

/** J20: the notification test asks the backend for a test push with this device's FCM token. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FcmStandIn.class)
public class NotifTestActivityTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        AppTestSupport.logIn(server, "notify@example.com", 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View submit() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotifTestActivity.class);
        NotifTestActivity activity = Robolectric.buildActivity(NotifTestActivity.class, intent).setup().get();
        return (View) activity.binding.third;
    }

    @Test
    public void buttonEndsInTheTestNotificationShown() {
        View button = submit();
        button.performClick();
        AppTestSupport.idleUntil(() -> "A test notification was sent".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(button.isEnabled());
        List<JsonObject> sent = server.store.testNotifications();
        assertEquals(FcmStandIn.DEFAULT_TOKEN, sent.get(0).get("fcm_token").getAsString());

        // FCM hands the backend's push to the app.
        Map<String, String> data = new HashMap<>();
        for (String key : new String[] {"type", "user_id", "title", "message"}) {
            data.put(key, sent.get(0).get(key).getAsString());
        }
        FcmStandIn.send(data);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Test notification", shown.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void noTokenShowsTheError() {
        FcmStandIn.setToken(null);
        View button = submit();
        button.performClick();
        AppTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notification_test_error), ShadowToast.getTextOfLatestToast());
        assertTrue(button.isEnabled());
        assertTrue(server.store.testNotifications().isEmpty());
    }
}
