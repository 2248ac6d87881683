/*
 * Keeps one MQTT session for the whole process. start either connects through ConnectTask or, when
 * already connected, runs SubscribeTask. ConnectTask builds a fresh client, runs SubscribeTask
 * inline and replays the offline publish cache. Each arriving payload becomes a PushMessage;
 * repeats are dropped by id, the rest are posted on the event bus and raise a notification when
 * flagged. State is shared through the static connection, scheduler and receivedMessageIds, and
 * through the singleton's subscribed and pending sets. persistCache moves whatever
 * getPendingSubscriptions last left in pending into subscribed, and a repeating alarm wakes
 * PushService while enabled.
 */
package com.lorredex.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.SystemClock;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import api.ApiRequestBuilder;
import app.push.internal.JsonValues;
import app.push.internal.Logger;
import app.push.internal.OfflineCachingCallback;
import app.push.internal.RingBuffer;
import app.push.internal.ScrambledString;
import app.push.internal.ScreenStateReceiver;

/**
 * The realtime session: one MQTT connection to the push broker, the channels subscribed on it,
 * the messages that arrive on it and the publishes sent over it.
 */
public final class PushConnectionManager {

    private static final String TAG = "com.lorredex.push.CVA";
    /**
     * Five minutes, 5 * 60 * 1000 = 300000 ms, used as both the first delay and the repeat
     * interval of the keep-alive alarm.
     */
    private static final long KEEP_ALIVE_MILLIS = 5 * 60 * 1000L;

    /**
     * Static, so the tasks, the keep-alive check and publish all see the same client. It stays
     * null until the first ConnectTask creates it.
     */
    public static Connection connection;
    public static boolean screenOn = true;
    /**
     * One daemon thread named chabok-push. Publishes queue on it and run one at a time, and the
     * thread never keeps the process alive.
     */
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "chabok-push");
        thread.setDaemon(true);
        return thread;
    });
    /** Ids of the messages already received, so a message coming twice is delivered once. */
    public static final Set<String> receivedMessageIds = Collections.synchronizedSet(new HashSet<String>());

    private static PushConnectionManager instance;

    public final Context context;
    public final EventBus eventBus = EventBus.getDefault();
    /**
     * Topics subscribed on the current connection. getPendingSubscriptions compares the wanted
     * channels against this set.
     */
    public final Set<String> subscribed = Collections.synchronizedSet(new HashSet<String>());
    /**
     * start sets this and release clears it. reconnect and startKeepAlive do nothing while it is
     * false.
     */
    public boolean enabled;
    public WifiManager wifiManager;
    /**
     * Null until something assigns it, and until then startKeepAlive and stopKeepAlive do nothing.
     */
    public AlarmManager alarmManager;
    public ManagerRef<PushConnectionManager> managerRef;
    public NetworkConnectionIntentReceiver networkReceiver;
    public ScreenStateReceiver screenReceiver;
    /**
     * Built with 400. initialize swaps in a fresh buffer built the same way and drops what the old
     * one held.
     */
    public RingBuffer<String> pendingInAppMessages = new RingBuffer<>(400);
    /**
     * Topics handed out by the last getPendingSubscriptions and not yet moved to subscribed. Reads
     * and writes synchronize on the manager.
     */
    private String[] pending = new String[0];

    private PushConnectionManager(Context context) {
        // Stores the application context, so the singleton never keeps an Activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context is the one kept; later calls ignore their argument and get the
     * same instance.
     */
    public static synchronized PushConnectionManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushConnectionManager(context);
        }
        return instance;
    }

    public static boolean hasReceived(String messageId) {
        return receivedMessageIds.contains(messageId);
    }

    /** Keeps the received message ids and marks the channels just subscribed as done. */
    public static void persistCache(PushConnectionManager manager) {
        // Moving pending into subscribed and clearing pending happen under one lock, so a
        // concurrent getPendingSubscriptions cannot run between the two steps.
        synchronized (manager) {
            Collections.addAll(manager.subscribed, manager.pending);
            manager.pending = new String[0];
        }
        // The synchronized set is copied to an array first, because iterating it directly would
        // need its lock. The whole id set is then rewritten under the key dataCache.
        String[] ids = receivedMessageIds.toArray(new String[0]);
        JsonValues.getPreferences(manager.context).edit()
                .putStringSet("dataCache", new HashSet<>(java.util.Arrays.asList(ids))).apply();
    }

    /** The topics of the subscribed channels not yet subscribed on this connection, with their qos. */
    public static Object[] getPendingSubscriptions(PushConnectionManager manager) {
        // Example: with subscriptions a and b, where topic(a) is already in subscribed, the result
        // is topics [topic(b)] and qos [1].
        List<String> topics = new ArrayList<>();
        for (String channel : AdpPushClient.get().getSubscriptions()) {
            String topic = AdpPushClient.get().topic(channel);
            if (!manager.subscribed.contains(topic)) {
                topics.add(topic);
            }
        }
        int[] qos = new int[topics.size()];
        // Every pending topic is requested at QoS 1, which is at-least-once delivery.
        java.util.Arrays.fill(qos, 1);
        synchronized (manager) {
            // The returned array is the same one stored as pending, so persistCache later marks
            // exactly these topics as subscribed.
            manager.pending = topics.toArray(new String[0]);
            return new Object[]{manager.pending, qos};
        }
    }

    public void initialize() {
        pendingInAppMessages = new RingBuffer<>(400);
    }

    /** Connects, unless the connection is up already, in which case new channels are subscribed. */
    public void start() {
        // When the SDK is disabled or realtime is off, nothing starts and enabled keeps its
        // previous value.
        if (AdpPushClient.isDisabledSdk() || !AdpPushClient.get().isEnabledRealtime()) {
            return;
        }
        enabled = true;
        // The alarm is armed before any connect attempt, so the wake-up is scheduled even if this
        // attempt fails.
        startKeepAlive();
        // Three cases: if connected, only new channels are subscribed; if there is no connection
        // or it is idle, a fresh connect starts; if a connect is already running, nothing happens.
        if (connection != null && connection.isConnected()) {
            new SubscribeTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (connection == null || !connection.connecting) {
            new ConnectTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{0});
        }
    }

    public void release() {
        // enabled is cleared first, so reconnect and the keep-alive stop acting while the
        // connection goes down.
        enabled = false;
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        stopKeepAlive();
        if (connection != null) {
            connection.disconnect();
        }
    }

    public void reconnect() {
        // The guards skip the call after release, when offline, before any connection exists,
        // while a connect is running, and when already connected.
        if (enabled && isOnline() && connection != null && !connection.connecting && !connection.isConnected()) {
            new ConnectTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{0});
        }
    }

    public boolean isOnline() {
        return ApiRequestBuilder.isOnline(context);
    }

    /** Has PushService woken with KEEP_ALIVE every few minutes while the connection is wanted. */
    public void startKeepAlive() {
        if (alarmManager != null && enabled) {
            // ELAPSED_REALTIME_WAKEUP counts time since boot and wakes the device. The alarm first
            // fires 300000 ms from now and then every 300000 ms.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + KEEP_ALIVE_MILLIS, KEEP_ALIVE_MILLIS, keepAliveIntent());
        }
    }

    public void stopKeepAlive() {
        if (alarmManager != null) {
            alarmManager.cancel(keepAliveIntent());
        }
    }

    private PendingIntent keepAliveIntent() {
        Intent intent = new Intent(context, PushService.class).setAction("KEEP_ALIVE");
        // The same request code 0 and the same action give a matching PendingIntent every time, so
        // cancel in stopKeepAlive finds the alarm set by startKeepAlive. FLAG_IMMUTABLE is
        // required from Android 12 on.
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void onScreenOff() {
        Logger.debug(TAG, "Screen off, connected: " + (connection != null && connection.isConnected()));
    }

    public void onNetworkLost() {
        // DISCONNECTED is posted through Connection.disconnect even when the client was already
        // down.
        if (connection != null) {
            connection.disconnect();
        }
    }

    /** A message as it came on a topic; its channel is the part of the topic after the user's prefix. */
    public PushMessage createMessage(String topic, String payload) {
        // Example: if topic("") is "app/user/", then the topic "app/user/news" gives the channel
        // "news". A topic without the prefix is kept whole.
        String prefix = AdpPushClient.get().topic("");
        String channel = topic.startsWith(prefix) ? topic.substring(prefix.length()) : topic;
        return PushMessage.fromJson(payload, channel);
    }

    /** Shows a message once: a second copy with the same id is dropped. */
    public void deliverMessage(PushMessage message, String payload) {
        // A null id skips this check, so messages without an id are never deduplicated. Set.add
        // returns false for an id already present, and that copy is dropped.
        if (message.getId() != null && !receivedMessageIds.add(message.getId())) {
            Logger.info(TAG, "Message already received " + message.getId());
            return;
        }
        // The updated id set is saved before the message is posted.
        persistCache(this);
        eventBus.post(message);
        // A notification is raised only for messages flagged notify and not yet notified under
        // this id. If no activity class is found, the notification is still sent, with a null
        // class.
        if (message.isNotify() && !AdpPushClient.hasNotified(message.getId())) {
            Class activity = null;
            try {
                activity = AdpPushClient.get().getNotifActivityClass(null);
            } catch (ClassNotFoundException e) {
                Logger.error(TAG, "No activity to open for the notification", e);
            }
            ChabokFirebaseMessaging.sendNotification(context, activity, new ChabokNotification(message));
        }
    }

    /** Publishes on the connection; a publish that fails is kept offline and sent on the next connect. */
    public void publish(final String topic, final String payload, Callback callback) {
        // A null callback is replaced with one that does nothing, so outcome is never null. The
        // wrapper is given the topic and payload so that a failure can be kept for
        // sendOfflineCache.
        final Callback outcome = new OfflineCachingCallback(this, callback != null ? callback : new Callback() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        }, false, topic, ScrambledString.of(payload), false);
        // Runs on the single scheduler thread, so publishes go out in the order publish was
        // called.
        scheduler.execute(() -> {
            try {
                // A missing connection is turned into an MqttException, so it takes the same
                // failure path as a broker error.
                if (connection == null || !connection.isConnected()) {
                    throw new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED);
                }
                // Sent at QoS 1 and not retained. MqttClient.publish blocks this thread until
                // delivery completes.
                connection.client.publish(topic, payload.getBytes(StandardCharsets.UTF_8), 1, false);
                outcome.onSuccess(true);
            } catch (MqttException e) {
                outcome.onFailure(e);
            }
        });
    }

    /** Sends what was kept offline, each entry once. */
    private void sendOfflineCache() {
        // Each entry is a string split on "_:_". Only entries with exactly four parts are
        // replayed, using the first part as the topic and the second as the payload.
        Set<String> stored = JsonValues.getPreferences(context).getStringSet("offlineCache", null);
        if (stored == null || stored.isEmpty()) {
            return;
        }
        // The key is removed before the replay, so each stored entry is tried once here. A replay
        // that fails goes through publish's OfflineCachingCallback like any new publish.
        JsonValues.getPreferences(context).edit().remove("offlineCache").apply();
        for (String entry : stored) {
            String[] parts = entry.split("_:_");
            if (parts.length == 4) {
                publish(parts[0], parts[1], null);
            }
        }
    }

    @Subscribe
    public void onEvent(AppState state) {
        // New channels are subscribed here only when already connected; otherwise ConnectTask
        // subscribes them after it connects.
        if (state == AppState.REGISTERED && connection != null && connection.isConnected()) {
            new SubscribeTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /** The one MQTT client of the process. */
    public final class Connection implements MqttCallback {
        public MqttClient client;
        /**
         * volatile because start and reconnect read it on other threads while connect runs on a
         * task thread.
         */
        public volatile boolean connecting;

        public boolean isConnected() {
            return client != null && client.isConnected();
        }

        void connect() throws MqttException {
            connecting = true;
            eventBus.post(ConnectionStatus.CONNECTING);
            try {
                AdpPushClient pushClient = AdpPushClient.get();
                // Any earlier client is closed before it is replaced.
                if (client != null) {
                    client.close();
                }
                // The installation id is the MQTT client id. MemoryPersistence keeps in-flight QoS
                // 1 state only in memory, so that state is lost with the process.
                client = new MqttClient(AdpPushClient.getConfig().pushEndpoint, pushClient.getInstallationId(),
                        new MemoryPersistence());
                client.setCallback(this);
                MqttConnectOptions options = new MqttConnectOptions();
                options.setCleanSession(true);
                // The connect attempt gives up after 10 seconds.
                options.setConnectionTimeout(10);
                options.setUserName(pushClient.getAppId());
                options.setPassword(AdpPushClient.getConfig().accessKeyAy.toCharArray());
                client.connect(options);
                // Cleared only after connect succeeds. A clean session leaves the broker with none
                // of the earlier subscriptions, so every channel has to be subscribed again.
                subscribed.clear();
            } finally {
                // The finally block resets connecting even when connect throws, so later start or
                // reconnect calls are not blocked. CONNECTED is posted only on success.
                connecting = false;
            }
            eventBus.post(ConnectionStatus.CONNECTED);
        }

        public void disconnect() {
            try {
                // Disconnects only when connected. DISCONNECTED is posted either way, even after a
                // failed disconnect.
                if (client != null && client.isConnected()) {
                    client.disconnect();
                }
            } catch (MqttException e) {
                Logger.error(TAG, "Disconnect failed", e);
            }
            eventBus.post(ConnectionStatus.DISCONNECTED);
        }

        @Override
        public void connectionLost(Throwable cause) {
            Logger.warn(TAG, "Connection lost: " + cause);
            // Only logs and posts the status; nothing reconnects here, and KeepAliveTask's check
            // calls reconnect later.
            eventBus.post(ConnectionStatus.DISCONNECTED);
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            // The payload bytes are read as UTF-8, the same encoding publish uses.
            String payload = new String(message.getPayload(), StandardCharsets.UTF_8);
            try {
                deliverMessage(createMessage(topic, payload), payload);
            } catch (IllegalArgumentException e) {
                Logger.error(TAG, "Unreadable message on " + topic, e);
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    }

    /** A weak hold on the manager, so what keeps it does not keep it alive. */
    public static final class ManagerRef<T> extends WeakReference<T> {
        public ManagerRef(T referent) {
            super(referent);
        }
    }

    /** Checks the connection on a keep-alive wake-up and connects again when it dropped. */
    public final class KeepAliveTask extends AsyncTask<Integer, Void, Void> {
        @Override
        protected Void doInBackground(Integer... params) {
            // Acts only when a connection object exists but is down; reconnect then repeats its
            // own checks.
            if (connection != null && !connection.isConnected()) {
                reconnect();
            }
            return null;
        }
    }

    /** Connects to the broker, subscribes the channels and sends what was kept offline. */
    public final class ConnectTask extends AsyncTask<Integer, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Integer... params) {
            // The Connection is created once and reused; connect replaces only its client.
            if (connection == null) {
                connection = new Connection();
            }
            try {
                connection.connect();
            } catch (MqttException e) {
                Logger.error(TAG, "Cannot connect to " + AdpPushClient.getConfig().pushEndpoint, e);
                // DISCONNECTED follows the earlier CONNECTING, so listeners see the attempt end.
                // Subscribing and the offline replay are skipped.
                eventBus.post(ConnectionStatus.DISCONNECTED);
                return false;
            }
            // doInBackground is called directly, so the subscribe runs on this same task thread
            // and finishes before the offline cache is sent.
            new SubscribeTask(PushConnectionManager.this).doInBackground();
            sendOfflineCache();
            return true;
        }
    }
}
