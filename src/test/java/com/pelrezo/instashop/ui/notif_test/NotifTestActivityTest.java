/*
 * Reaches NotifTestActivity from the drawer, clicks the view held in binding.third and checks the
 * two endings. With an FCM token, the backend's push shows a notification titled "Test
 * notification" along with a success toast. With the token set to null, the app shows
 * notification_test_error and the backend records no test notification. In both cases the button
 * must be enabled again at the end.
 */
package com.pelrezo.instashop.ui.notif_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.pelrezo.instashop.AppTestSupport;
import com.pelrezo.instashop.AppTestSupport.Backend;
import com.pelrezo.instashop.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.fcm.FcmStandIn;

/** J20: the notification test from the drawer asks the backend for a test push to this device's FCM token. */
@RunWith(RobolectricTestRunner.class)
public class NotifTestActivityTest {
    @Rule
    public final Backend backend = new Backend().loggedIn("notify@example.com", 0);

    /**
     * Returns the view in binding.third as a plain View, since the tests only click it and read
     * whether it is enabled.
     */
    private View submit() {
        NotifTestActivity activity = AppTestSupport.fromDrawer(drawer -> drawer.dmvNotificationTest, NotifTestActivity.class);
        return (View) activity.binding.third;
    }

    @Test
    public void buttonEndsInTheTestNotificationShown() {
        View button = submit();
        button.performClick();
        // The backend pushes the test notification through FCM to this device's token.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // One condition covers both the shown notification and the success toast, so the checks
        // below run only once both are present.
        AppTestSupport.idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty()
                && "A test notification was sent".equals(ShadowToast.getTextOfLatestToast()));
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Test notification", shown.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(button.isEnabled());
    }

    @Test
    public void noTokenShowsTheError() {
        // The token is cleared before the screen opens; the click must then end in the error
        // toast, with nothing reaching testNotifications.
        FcmStandIn.setToken(null);
        View button = submit();
        button.performClick();
        String error = RuntimeEnvironment.getApplication().getString(R.string.notification_test_error);
        AppTestSupport.idleUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(button.isEnabled());
        assertTrue(backend.store.testNotifications().isEmpty());
    }
}
