/*
 * Each test makes one instance, calls startStandIns and then createContentProvider, polls with
 * waitFor, and calls stop in @After. stop first waits for the library's schedulers and HTTP
 * threads to go idle, then disconnects and resets the static fields by reflection, and stops the
 * servers last, so no background work meets cleared state or a closed port.
 */
package com.lorredex.push;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.push.HttpClient;
import stubs.push.PushBroker;
import stubs.push.PushRestServer;

/**
 * Starts the push stand-ins (REST API and MQTT broker on the ports the app's config names), does
 * the host's part the test runner skips (creating ChabokContentProvider), waits for background
 * work, and clears the library's process-wide state after a test, as a new process would.
 */
public final class PushTestSupport {
    public PushRestServer rest;
    PushBroker broker;

    public void startStandIns() throws Exception {
        // Both servers listen on fixed default ports, which must match the ones the app's config
        // names; stop frees them for the next test.
        rest = PushRestServer.start(PushRestServer.DEFAULT_PORT);
        broker = PushBroker.start(PushBroker.DEFAULT_PORT);
    }

    /** Android creates the app's content providers before Application.onCreate; Robolectric does not. */
    public static void createContentProvider() {
        Robolectric.setupContentProvider(ChabokContentProvider.class, "com.pelrezo.instashop.chabok.provider");
    }

    /**
     * Polls every 50 ms for up to 20 s of wall time, idling the main looper before each check so
     * callbacks posted there run first. A condition that holds at the third check returns after
     * about 100 ms; one that never holds fails with an AssertionError naming what was awaited.
     */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("Timed out waiting for " + what);
    }

    /**
     * Every notification the app has posted through the shadow NotificationManager, in the order
     * the shadow lists them.
     */
    static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    public void stop() throws Exception {
        // Lets a registration still under way finish before the state it uses is cleared.
        PushConnectionManager.scheduler.submit(() -> { }).get();
        ChabokFirebaseMessaging.scheduler.submit(() -> { }).get();
        // HttpClient runs each request on a thread of its own; its callbacks read the state too.
        waitFor("the requests under way", () -> Thread.getAllStackTraces().values().stream().noneMatch(stack ->
                Arrays.stream(stack).anyMatch(frame -> frame.getClassName().startsWith(HttpClient.class.getName()))));
        // The connection is closed before its field is nulled, so it does not stay open into the
        // next test.
        if (PushConnectionManager.connection != null) {
            PushConnectionManager.connection.disconnect();
        }
        // The field is read directly, not through get(), so stop also works in a test where the
        // client was never configured.
        if (getStatic(AdpPushClient.class, "instance") != null) {
            AdpPushClient.get().dismiss();
        }
        // With these four back to null, the next createContentProvider configures the client from
        // scratch, which PushStartTest relies on when it asserts getContext() is null.
        for (String name : new String[]{"applicationContext", "environment", "config", "instance"}) {
            setStatic(AdpPushClient.class, name, null);
        }
        AdpPushClient.installationRetries = 0;
        ((java.util.Set<?>) getStatic(AdpPushClient.class, "notifiedMessages")).clear();
        setStatic(PushConnectionManager.class, "instance", null);
        PushConnectionManager.connection = null;
        PushConnectionManager.receivedMessageIds.clear();
        setStatic(ForegroundManager.class, "instance", null);
        // Nulling the default EventBus makes EventBus.getDefault() build a new one, dropping
        // subscribers registered during this test.
        setStatic(EventBus.class, "defaultInstance", null);
        // Servers stop last, after every piece of work that might still call them has ended.
        if (rest != null) {
            rest.stop();
        }
        if (broker != null) {
            broker.stop();
        }
    }

    /**
     * Reads a static field by name through reflection; getDeclaredField looks only in owner
     * itself, so the field must be declared there and not inherited.
     */
    private static Object getStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * Writes a static field through reflection; a missing name throws NoSuchFieldException out of
     * stop.
     */
    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
