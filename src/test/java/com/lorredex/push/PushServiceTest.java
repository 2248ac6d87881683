/*
 * Runs PushService against the local MQTT broker, with a second MQTT client acting as a peer that
 * publishes to and listens on the installation's topics. Setup starts the REST server and broker,
 * creates the push library's content provider so the client configures itself and registers an
 * installation, and only then connects the peer. The first test starts the service and turns
 * published JSON into shown notifications. The second marks a message read while nothing is
 * connected, finds the publish kept in the offlineCache preference, and sees it reach the peer
 * once the service connects.
 */
package com.lorredex.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.push.internal.JsonValues;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private final PushTestSupport support = new PushTestSupport();
    private MqttClient peer;

    @Before
    public void startAppAndStandIns() throws Exception {
        support.startStandIns();
        PushTestSupport.createContentProvider();
        // The order matters: the provider's creation configures the client, and topic() and
        // pushEndpoint below are read only after the installation exists.
        PushTestSupport.waitFor("a registered installation", () -> AdpPushClient.get().shouldBeSticky());
        // The peer gets a fixed client id and MemoryPersistence, so it writes no persistence
        // files; it connects to the same endpoint the app's config names.
        peer = new MqttClient(AdpPushClient.getConfig().pushEndpoint, "test-peer", new MemoryPersistence());
        peer.connect();
    }

    @After
    public void stop() throws Exception {
        support.stop();
        // peer is still null when setup failed before it was built, and stop must still run then.
        if (peer != null) {
            peer.close(true);
        }
    }

    /**
     * Builds PushService with the START action, runs create and one startCommand (flags 0, start
     * id 1), then waits until the connection manager's subscribed set holds the default topic. A
     * peer publish sent before that subscription would not reach the service.
     */
    private static void startPushService() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(PushService.class, new Intent(app, PushService.class).setAction("START"))
                .create().startCommand(0, 1);
        String inbox = AdpPushClient.get().topic("default");
        PushTestSupport.waitFor("the default channel subscribed",
                () -> PushConnectionManager.getInstance(app).subscribed.contains(inbox));
    }

    @Test
    public void startConnectsToTheBrokerAndAMessageToTheInstallationBecomesANotification() throws Exception {
        startPushService();

        // The first message carries the title under "title" and the text under "body"; these must
        // come out as the notification's EXTRA_TITLE and EXTRA_TEXT.
        String message = "{\"id\":\"mqtt-1\",\"createdAt\":" + System.currentTimeMillis()
                + ",\"content\":\"Your order is done\",\"notification\":{\"title\":\"Order 42\",\"body\":\"Your order is done\"}}";
        peer.publish(AdpPushClient.get().topic("default"), message.getBytes(StandardCharsets.UTF_8), 1, false);

        // The notifications are read from Robolectric's shadow NotificationManager, which records
        // every one the app posts.
        PushTestSupport.waitFor("a notification", () -> !PushTestSupport.notifications().isEmpty());
        Notification shown = PushTestSupport.notifications().get(0);
        assertEquals("Order 42", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your order is done", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // A notification that carries its text under "text" shows that text.
        message = "{\"id\":\"mqtt-2\",\"createdAt\":" + System.currentTimeMillis()
                + ",\"content\":\"Order 43 is on its way\",\"notification\":{\"title\":\"Order 43\",\"text\":\"Shipped today\"}}";
        peer.publish(AdpPushClient.get().topic("default"), message.getBytes(StandardCharsets.UTF_8), 1, false);
        // Waits for exactly two, then picks the second by its title rather than by list position,
        // so the check does not depend on the order they are listed in.
        PushTestSupport.waitFor("a second notification", () -> PushTestSupport.notifications().size() == 2);
        Notification second = PushTestSupport.notifications().stream()
                .filter(n -> "Order 43".equals(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())).findFirst().get();
        assertEquals("Shipped today", second.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aFailedPublishIsKeptOfflineAndSentOnTheNextConnection() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String seenTopic = AdpPushClient.get().topic("message/seen");
        // A copy-on-write list, because messageArrived runs on the MQTT client's thread while the
        // test thread polls the list.
        List<String> received = new CopyOnWriteArrayList<>();
        peer.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                received.add(new String(message.getPayload(), StandardCharsets.UTF_8));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        // Subscribed at QoS 1 before anything is marked read, so the later publish is caught
        // whenever it is sent.
        peer.subscribe(seenTopic, 1);

        // No PushService has been started yet, so no broker connection exists and this publish
        // cannot go out directly.
        PushMessage.markAsRead("mqtt-7");

        PushTestSupport.waitFor("the publish kept offline",
                () -> JsonValues.getPreferences(app).getStringSet("offlineCache", null) != null);
        Set<String> kept = JsonValues.getPreferences(app).getStringSet("offlineCache", null);
        // Exactly one entry is kept, beginning with the seen topic followed by "_:_".
        assertEquals(1, kept.size());
        assertTrue(kept.iterator().next().startsWith(seenTopic + "_:_"));

        // Starting the service connects to the broker, and the kept publish is then sent.
        startPushService();

        PushTestSupport.waitFor("the kept publish sent", () -> !received.isEmpty());
        assertTrue(received.get(0).contains("\"messageId\":\"mqtt-7\""));
        // Once the kept publish is sent, the preference key is gone entirely, not left as an empty
        // set.
        assertEquals(null, JsonValues.getPreferences(app).getStringSet("offlineCache", null));
    }
}
