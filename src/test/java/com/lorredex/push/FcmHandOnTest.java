/*
 * Robolectric tests that build FCM data messages marked for the push library, pass them to
 * ChabokFirebaseMessaging.onMessageReceived and inspect the notifications posted. Each test starts
 * PushTestSupport and its content provider first and stops it afterwards. handOnAndShow holds the
 * shared path: claiming the message, handing it on, waiting for the library's scheduler and
 * returning the first notification.
 */
package com.lorredex.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.lorredex.push.service.ChabokNotificationOpenedReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FcmHandOnTest {
    /**
     * JUnit makes a new test class instance for each test, so every test gets its own
     * PushTestSupport.
     */
    private final PushTestSupport support = new PushTestSupport();

    @Before
    public void startApp() throws Exception {
        support.startStandIns();
        PushTestSupport.createContentProvider();
    }

    @After
    public void stop() throws Exception {
        support.stop();
    }

    /** A data message as FCM delivers it, claimed by the push library. */
    private static RemoteMessage pushFromFcm(String messageId, String... moreKeysAndValues) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "/topics/chabok");
        bundle.putString("fromChabok", "true");
        bundle.putString("messageId", messageId);
        bundle.putString("title", "Weekend sale");
        bundle.putString("message", "Half price on every service");
        bundle.putString("actions", "[{\"id\":\"buy\",\"title\":\"Buy now\"},{\"id\":\"later\",\"title\":\"Later\"}]");
        // Extra arguments are read as key, value pairs and may override the defaults above. An odd
        // count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < moreKeysAndValues.length; i += 2) {
            bundle.putString(moreKeysAndValues[i], moreKeysAndValues[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    private static Notification handOnAndShow(RemoteMessage message) throws Exception {
        // Fails early if the data is not recognised as one of the library's pushes.
        assertTrue(ChabokFirebaseMessaging.isChabokPushNotification(message.getData()));
        ChabokFirebaseMessaging.onMessageReceived(message, RuntimeEnvironment.getApplication());
        // Blocks until an empty task sent to the same scheduler has run, then polls with waitFor,
        // because the notification may appear only after work the scheduler runs.
        ChabokFirebaseMessaging.scheduler.schedule(() -> { }, 0, TimeUnit.SECONDS).get();
        PushTestSupport.waitFor("a notification", () -> !PushTestSupport.notifications().isEmpty());
        // Later assertions assume this first notification belongs to the message just sent.
        return PushTestSupport.notifications().get(0);
    }

    @Test
    public void aPushHandedOnFromFcmBecomesANotificationAndASecondCopyIsDropped() throws Exception {
        Notification shown = handOnAndShow(pushFromFcm("fcm-1"));

        assertEquals("Weekend sale", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Half price on every service", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The two entries of the actions JSON become two notification actions, in order.
        assertEquals(2, shown.actions.length);
        assertEquals("Buy now", shown.actions[0].title.toString());
        assertEquals("Later", shown.actions[1].title.toString());

        // Sending the same messageId again must not post a second notification, so the count stays
        // at 1.
        ChabokFirebaseMessaging.onMessageReceived(pushFromFcm("fcm-1"), RuntimeEnvironment.getApplication());
        ChabokFirebaseMessaging.scheduler.schedule(() -> { }, 0, TimeUnit.SECONDS).get();
        assertEquals(1, PushTestSupport.notifications().size());
    }

    /** The custom template shows the title and the body in the library's layouts; a plain http picture that can't be had leaves it without one. */
    @Test
    public void aTemplatedPushShowsItsTitleAndBodyInItsOwnLayouts() throws Exception {
        Notification shown = handOnAndShow(pushFromFcm("fcm-3", "template", "{\"type\":1}", "mediaUrl", "http://127.0.0.1/missing.png"));

        // Both the collapsed and the expanded layout are checked.
        for (RemoteViews views : new RemoteViews[]{shown.contentView, shown.bigContentView}) {
            // apply inflates the RemoteViews into real views so their text can be read.
            View layout = views.apply(RuntimeEnvironment.getApplication(), null);
            TextView title = layout.findViewById(R.id.mContent);
            TextView body = layout.findViewById(R.id.mTitle);
            assertEquals("Weekend sale", title.getText().toString());
            assertEquals("Half price on every service", body.getText().toString());
            assertEquals(View.VISIBLE, body.getVisibility());
        }
    }

    @Test
    public void tappingTheNotificationGoesThroughTheOpenedReceiverAndOpensTheApp() throws Exception {
        Notification shown = handOnAndShow(pushFromFcm("fcm-2"));
        Application app = RuntimeEnvironment.getApplication();

        // The host delivers the tap: the notification's broadcast goes to the receiver it names.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ChabokNotificationOpenedReceiver.class.getName(), tap.getComponent().getClassName());
        // Robolectric does not fire the PendingIntent, so the test calls the receiver itself with
        // the saved intent.
        new ChabokNotificationOpenedReceiver().onReceive(app, tap);

        // getNextStartedActivity returns the next activity start Robolectric recorded, which is
        // compared with the launcher intent by class name.
        Intent started = shadowOf(app).getNextStartedActivity();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(started.getComponent());
        assertEquals(launcher.getComponent().getClassName(), started.getComponent().getClassName());
    }
}
