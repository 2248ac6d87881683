/*
 * Keeps one process-wide client behind synchronized static methods. Whichever of
 * setApplicationContext and configureEnvironment arrives second creates it. get() also creates it
 * on demand, throwing IllegalStateException while no context exists. Start-up registers with the
 * EventBus, posts INITIALIZED and LAUNCH, and queues a registration on PushConnectionManager's
 * scheduler, where token uploads and backoff retries also run. Persistent state lives in the
 * "PREFS2" SharedPreferences: userId, subscriptions, badge, badgeEnabled and the installation
 * flag.
 */
package com.lorredex.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.lorredex.push.config.BaseConfig;
import com.lorredex.push.config.DevelopmentConfig;
import com.lorredex.push.config.Environment;
import com.lorredex.push.config.ProductionConfig;
import com.lorredex.push.config.SandboxConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.push.ConnectionManager;
import app.push.DeferredDataCallback;
import app.push.HttpClient;
import app.push.InstallationInfo;
import app.push.PushApi;
import app.push.PushConfig;
import app.push.internal.EventPublisher;
import app.push.internal.Logger;
import app.push.internal.ScrambledString;

/**
 * The push client. It starts once it has both the application context (from
 * ChabokContentProvider) and an environment (from configureEnvironment): it reads that
 * environment's settings from resources, registers the installation with the push REST API, gives
 * it this device's FCM token and then has PushService connect to the realtime broker.
 */
public class AdpPushClient implements AppListener {

    /**
     * Log tag used in Logger calls, such as the missing-token warning.
     */
    public static final String TAG = "CHABOK";

    /**
     * Set from the context in setApplicationContext; it stays null until then.
     */
    public static String packageName;
    /**
     * Counts backoff attempts and chooses the next delay in retryRegistrationBackoff; nothing
     * shown here resets it to 0.
     */
    public static int installationRetries = 0;

    private static Context applicationContext;
    private static Environment environment;
    private static BaseConfig config;
    private static AdpPushClient instance;
    /**
     * Ids of messages already shown, shared across threads through a synchronized set. It lives
     * only in memory, so it starts empty in every new process.
     */
    private static final Set<String> notifiedMessages = Collections.synchronizedSet(new HashSet<String>());

    public EventBus eventBus;
    /**
     * Set true whenever a registration is queued. It is volatile so other threads see the change.
     */
    public volatile boolean registering;
    public boolean registeredOnce;
    /**
     * True at start when the installation flag in preferences has not yet been stored as true.
     */
    public boolean isNewInstall;
    public boolean isLaunched;
    public boolean _isLoggedInNow;
    public String userHash = "";
    /**
     * Fallback receiver of the deferred-data answer, used only while deferredDataListener is null.
     */
    public Callback onDeeplinkResponseListener;
    public Callback deferredDataListener;

    private final Context context;
    private final NotificationHandler notificationHandler = new NotificationHandler();
    /**
     * A single map handed out by getNotificationSettings; callers change it in place.
     */
    private final HashMap<String, HashMap<String, Object>> notificationSettings = new HashMap<>();
    /**
     * The pending backoff registration, kept so dismiss can cancel it. Each retry overwrites it.
     */
    private ScheduledFuture<?> registrationRetry;

    private AdpPushClient(Context context) {
        this.context = context;
        this.eventBus = EventBus.getDefault();
    }

    /**
     * Prefers the application context, which outlives any Activity; the given context is used only
     * when getApplicationContext returns null.
     */
    public static synchronized void setApplicationContext(Context context) {
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
        packageName = applicationContext.getPackageName();
        // If the environment arrived first, this call is the second half and starts the client.
        if (environment != null) {
            get();
        }
    }

    public static Context getContext() {
        return applicationContext;
    }

    /** Selects the settings set and starts the client once the context is there too. */
    public static synchronized void configureEnvironment(Environment env) {
        environment = env;
        // Clearing config makes getConfig build the new environment's settings on its next call. A
        // client that already exists is not restarted.
        config = null;
        if (applicationContext != null) {
            get();
        }
    }

    /** The settings of the configured environment, read from resources on first use. */
    public static synchronized BaseConfig getConfig() {
        if (config == null) {
            // environment must be set first, because a switch on a null enum throws
            // NullPointerException. Every value other than DEVELOPMENT and SANDBOX falls to
            // ProductionConfig.
            switch (environment) {
                case DEVELOPMENT:
                    config = new DevelopmentConfig();
                    break;
                case SANDBOX:
                    config = new SandboxConfig();
                    break;
                default:
                    config = new ProductionConfig();
                    break;
            }
        }
        return config;
    }

    public static synchronized AdpPushClient get() {
        if (instance == null) {
            if (applicationContext == null) {
                throw new IllegalStateException("AdpPushClient has no application context yet");
            }
            instance = new AdpPushClient(applicationContext);
            // If start throws, instance is cleared, so the next get() tries a fresh start instead
            // of returning a half-started client.
            try {
                instance.start();
            } catch (RuntimeException e) {
                instance = null;
                throw e;
            }
        }
        return instance;
    }

    /** The SDK is off until it has a context and an environment. */
    public static boolean isDisabledSdk() {
        return applicationContext == null || environment == null;
    }

    public static boolean hasNotified(String messageId) {
        return notifiedMessages.contains(messageId);
    }

    /** Adds the stored event data to an installation request, so it goes with the installation. */
    public static void beforeSend(Map<String, Object> data) {
        EventPublisher publisher = EventPublisher.instance;
        // Before start there is no publisher. A null publisher or a null result leaves data
        // unchanged, and REGISTERING is posted only when events were added. The get() call can
        // itself create the client.
        JSONArray events = publisher != null ? publisher.collectDirtyEvents() : null;
        if (events != null) {
            data.put("events", events);
            get().eventBus.post(AppState.REGISTERING);
        }
    }

    private void start() {
        // Order matters. EventPublisher is registered before INITIALIZED and LAUNCH are posted, so
        // it receives both. isNewInstall is read before the registration is queued.
        ForegroundManager.get(context).addListener(this);
        EventPublisher.instance = new EventPublisher();
        eventBus.register(EventPublisher.instance);
        eventBus.register(this);
        eventBus.post(AppState.INITIALIZED);
        isNewInstall = !getSharedPreferences().getBoolean("chabokInstallation", false);
        isLaunched = true;
        eventBus.post(AppState.LAUNCH);
        // A registration is needed when either realtime or push is on, but the FCM token is
        // requested only when push is on.
        if (isEnabledRealtime() || isEnabledPushNotification()) {
            register(false);
        }
        if (isEnabledPushNotification()) {
            boolean development = environment == Environment.DEVELOPMENT;
            // Both the completion and the cancellation callback know whether this is the
            // development environment.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new DeviceTokenCallback(development))
                    .addOnCanceledListener(new TokenCanceledListener(development));
        }
    }

    /** FCM's token for this device (asked for at the start, or refreshed): stored, and sent for the installation. */
    @Subscribe
    public void onEvent(final DeviceToken deviceToken) {
        // On a token error the warning is logged, and nothing is stored or sent.
        if (deviceToken.errorStatus != null) {
            Logger.warn(TAG, "No FCM token (" + deviceToken.code + "): " + deviceToken.message);
            return;
        }
        new InstallationInfo(context).setDeviceToken(deviceToken.token);
        // The scheduler's one thread runs this after the registration under way has its installation id.
        PushConnectionManager.scheduler.execute(new Runnable() {
            @Override
            public void run() {
                // The installation id is read inside the task rather than before scheduling, so it
                // sees what the queued registration stored.
                HashMap<String, Object> body = new HashMap<>();
                body.put("installationId", getInstallationId());
                body.put("deviceToken", deviceToken.token.decode());
                PushApi.updateDeviceToken(body, null);
            }
        });
    }

    private void register(boolean restart) {
        registering = true;
        RegistrationRequest request = new RegistrationRequest();
        // The stored login, absent for a guest, is what the registration sends as the user.
        request.userId = ScrambledString.of(getSharedPreferences().getString("userId", null));
        PushConnectionManager.scheduler.execute(new RegistrationTask(this, new InstallationInfo(context), request, restart));
    }

    public SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences("PREFS2", Context.MODE_PRIVATE);
    }

    public Context getApplicationContext() {
        return context;
    }

    public String getInstallationId() {
        Object id = new InstallationInfo(context).installationId;
        // Returns null while no installation id exists.
        return id != null ? id.toString() : null;
    }

    public String getAppId() {
        return getConfig().appId;
    }

    /** The logged-in user, or for a guest the installation itself. */
    public String getUserId() {
        return getSharedPreferences().getString("userId", getInstallationId());
    }

    /** Channels this installation listens on; every installation has its "default" channel. */
    public Set<String> getSubscriptions() {
        return getSharedPreferences().getStringSet("subscriptions", Collections.singleton("default"));
    }

    public boolean isForeground() {
        return ForegroundManager.get(context).isForeground();
    }

    public boolean isBackground() {
        return ForegroundManager.get(context).isBackground();
    }

    /** PushService is kept alive once the installation is registered and realtime is on. */
    public boolean shouldBeSticky() {
        return isEnabledRealtime() && getSharedPreferences().getBoolean("chabokInstallation", false);
    }

    public boolean isEnabledRealtime() {
        return getConfig().reconnectEnabled;
    }

    public boolean isEnabledPushNotification() {
        return getConfig().pushNotifyEnabled;
    }

    /** The activity a notification opens: the one recorded when it was posted, else the launcher. */
    public Class getNotifActivityClass(Bundle extras) throws ClassNotFoundException {
        // Null extras, or extras without the handler key, fall back to the launcher activity.
        // Class.forName throws ClassNotFoundException if the recorded name does not resolve.
        String name = extras != null ? extras.getString("CHABOK_NOTIFICATION_HANDLER") : null;
        if (name == null) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            name = launch.getComponent().getClassName();
        }
        return Class.forName(name);
    }

    public boolean notificationOpened(Bundle extras, ChabokNotificationAction action) {
        return notificationHandler.notificationOpened(null, action);
    }

    public boolean prepareNotification(ChabokNotification notification, NotificationCompat.Builder builder) {
        return notificationHandler.buildNotification(notification, builder);
    }

    public HashMap<String, HashMap<String, Object>> getNotificationSettings() {
        return notificationSettings;
    }

    public int getNotificationIconSilhouette() {
        return context.getApplicationInfo().icon;
    }

    public int getDefaultNotificationColorFromMetadata() throws PackageManager.NameNotFoundException {
        Bundle metaData = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        // The metadata entry is a color resource id, which ContextCompat turns into an ARGB int;
        // Bundle.getInt returns 0 when the key is absent.
        return ContextCompat.getColor(context,
                metaData.getInt("com.google.firebase.messaging.default_notification_color"));
    }

    public void setBadge(int badge) {
        getSharedPreferences().edit().putInt("badge", badge).apply();
    }

    public int getBadge() {
        return getSharedPreferences().getInt("badge", 0);
    }

    public void incBadge() {
        // Adds one to the stored count, which is 0 when none was stored; for example, a stored 3
        // becomes 4.
        setBadge(getBadge() + 1);
    }

    public boolean isBadgeEnabled() {
        // Badges count as enabled until the preference is stored as false.
        return getSharedPreferences().getBoolean("badgeEnabled", true);
    }

    public void addNotifiedMessage(String messageId) {
        notifiedMessages.add(messageId);
    }

    /** Tells the server what became of a message ("seen", "dismiss"); kept offline until sent. */
    public void publishMessageEvent(String event, String messageId) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("messageId", messageId);
            payload.put("event", event);
            payload.put("ts", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Published on the per-user topic for this event; for example, "seen" goes to
        // app/<appId>/user/<userId>/message/seen.
        PushConnectionManager.getInstance(context).publish(topic("message/" + event), payload.toString(), null);
    }

    /** Sends the stored client events over the realtime connection; the server acks with id. */
    public void publishClientEvents(final String id, JSONArray events) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("id", id);
            payload.put("events", events);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only a delivered publish posts PublishDelivered, carrying the same id so listeners can
        // match it to the events sent. A failure posts nothing.
        PushConnectionManager.getInstance(context).publish(topic("events"), payload.toString(), new Callback() {
            @Override
            public void onSuccess(Object result) {
                JSONObject data = new JSONObject();
                try {
                    data.put("id", id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                eventBus.post(new ChabokCommunicateEvent(data, ChabokCommunicateStatus.PublishDelivered));
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }

    /** The fallback for events: an update of the installation that carries them. */
    public void sendEventData(JSONArray events, Callback callback) {
        // Builds the same installation data a registration sends, adds the events to the body, and
        // passes an empty header map.
        InstallationInfo info = new InstallationInfo(context);
        info.appId = getAppId();
        info.user = ScrambledString.of(getSharedPreferences().getString("userId", null));
        if (info.deviceToken == null) {
            info.deviceToken = ScrambledString.of(null);
        }
        HashMap<String, Object> body = info.toMap();
        body.put("events", events);
        InstallationTask task = new InstallationTask(this, callback, info);
        // The server's answer reaches callback through InstallationCallback wrapping an
        // InstallationTask that holds info.
        PushApi.registerInstallation(info, new HashMap<String, Object>(), body, new InstallationCallback(task));
    }

    /** Has every channel subscribed again on the next connection. */
    public void makeSubsDirty() {
        PushConnectionManager.getInstance(context).subscribed.clear();
    }

    /** Drops the registration retry that is still waiting. */
    public void dismiss() {
        if (registrationRetry != null) {
            // cancel(false) does not interrupt a retry that has already started; it only stops one
            // that is still waiting.
            registrationRetry.cancel(false);
        }
    }

    public void getDeferredDeepLink() {
        JSONObject query = new JSONObject();
        try {
            query.put("installationId", getInstallationId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The installation id goes as a JSON body on a GET. The answer goes to
        // deferredDataListener when set, else to onDeeplinkResponseListener.
        new HttpClient().sendRequest(ConnectionManager.GET, query.toString(), PushApi.defaultHeaders(),
                PushConfig.getInstance().baseUrl + "installations/deferredData",
                new DeferredDataCallback(deferredDataListener != null ? deferredDataListener : onDeeplinkResponseListener));
    }

    /** Registers again after 2, 4, 8 ... seconds, at most a minute apart. */
    public void retryRegistrationBackoff() {
        // 2 << min(retries, 5) gives 2, 4, 8, 16, 32 and 64 seconds for retries 0 to 5, and the
        // outer min caps that at 60. From retry 5 on the delay stays 60, and capping the shift
        // keeps the value small.
        long delay = Math.min(60L, 2L << Math.min(installationRetries, 5));
        installationRetries++;
        registrationRetry = PushConnectionManager.scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                register(false);
            }
        }, delay, TimeUnit.SECONDS);
    }

    /** The realtime topic of one of this user's channels. */
    public String topic(String channel) {
        // For example, appId A1 and a guest whose installation id is I9 give app/A1/user/I9/events
        // for the events channel.
        return "app/" + getAppId() + "/user/" + getUserId() + "/" + channel;
    }

    @Override
    public void onBecameForeground(Class activityClass) {
        eventBus.post(AppState.FOREGROUND);
        // PushService is started only when it should be sticky. Going to the background only posts
        // the state.
        if (shouldBeSticky()) {
            PushService.sendAction(context, "START");
        }
    }

    @Override
    public void onBecameBackground() {
        eventBus.post(AppState.BACKGROUND);
    }

    /** What a registration sends for the user: who it is and whom to tell when it is done. */
    public static final class RegistrationRequest {
        public ScrambledString userId;
        /**
         * Left unset by register; a registration started there has no callback of its own.
         */
        public Callback registerCallback;
    }

    /** One registration of the installation; waits until the server has answered. */
    public static final class RegistrationTask implements Runnable {
        public final AdpPushClient client;
        public final InstallationInfo device;
        public final RegistrationRequest request;
        public final boolean restart;

        public RegistrationTask(AdpPushClient client, InstallationInfo device, RegistrationRequest request, boolean restart) {
            this.client = client;
            this.device = device;
            this.request = request;
            this.restart = restart;
        }

        @Override
        public void run() {
            // The app id and user are filled in on the worker thread just before sending. A
            // missing device token is replaced, so deviceToken is never null at this point.
            device.appId = client.getAppId();
            device.user = request.userId;
            if (device.deviceToken == null) {
                device.deviceToken = ScrambledString.of(null);
            }
            HashMap<String, Object> headers = new HashMap<>();
            HashMap<String, Object> body = device.toMap();
            // The latch makes run block until SaveInstallationCallback counts it down or two
            // minutes pass. This holds the scheduler thread, so tasks queued behind it wait for
            // the server's answer.
            CountDownLatch latch = new CountDownLatch(1);
            PushApi.registerInstallation(device, headers, body, new app.push.InstallationCallback(device,
                    new SaveInstallationCallback(this, latch), headers, body));
            try {
                // A timeout returns quietly. An interrupt re-sets the thread's interrupt flag so
                // the executor can still see it.
                latch.await(2, TimeUnit.MINUTES);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** An update of the installation and whom to tell about it. */
    public static final class InstallationTask {
        public final AdpPushClient client;
        public final Callback callback;
        /**
         * Holds the InstallationInfo that sendEventData sent.
         */
        public final Object result;

        public InstallationTask(AdpPushClient client, Callback callback, Object result) {
            this.client = client;
            this.callback = callback;
            this.result = result;
        }
    }
}
