/*
 * Android Service that hosts the push connection. sendAction turns an action name into a
 * startService intent, and onCreate wires up the shared PushConnectionManager singleton and
 * restores cached state. onStartCommand dispatches each action (keepalive, reconnect, disconnect,
 * restart, start, release) to that manager. Connection state lives in static fields of
 * PushConnectionManager, so every lifecycle callback reads and changes the same connection.
 * onCreate must run before onStartCommand because it creates the static connection that the
 * KEEP_ALIVE and RESTART branches use.
 */
package com.lorredex.push;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.push.internal.PushClientHolder;
import app.push.internal.Logger;
import app.push.internal.JsonValues;
import app.push.internal.RingBuffer;
import app.push.internal.ScreenStateReceiver;

public class PushService extends Service {

    public static final String className = PushService.class.getName();

    /**
     * Does nothing when the SDK is disabled, and drops the action silently on Android O and later
     * while the app is in the background. Any exception from startService is logged and swallowed,
     * so the caller gets no signal that the action was not delivered.
     */
    public static void sendAction(Context context, String value) {

        if (AdpPushClient.isDisabledSdk()) {
            return;
        }
        Intent serviceIntent = new Intent(context, PushService.class);
        serviceIntent.setAction(value);
        Logger.debug(className, "PushService action "+value);
        try {
            // From Android O on, the service is only started while the app is in the foreground
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !AdpPushClient.get().isForeground()) {
                return;
            }
            context.startService(serviceIntent);
        } catch (Exception e) {
            Logger.warn(className, "Couldn't start service in foreground ("+AdpPushClient.get().isForeground()+") with action "+ value);
            e.printStackTrace();
        }
    }


    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Logger.debug(className, "Creating Chabok PushService");
        PushConnectionManager connectionManager = PushConnectionManager.getInstance(this);
        connectionManager.enabled = false;
        connectionManager.initialize();
        connectionManager.wifiManager = (WifiManager) connectionManager.context.getSystemService("wifi");
        connectionManager.alarmManager = (AlarmManager) connectionManager.context.getSystemService("alarm");
        connectionManager.startKeepAlive();
        connectionManager.stopKeepAlive();
        // Seeds the static set of received message IDs from the stored "dataCache" set; a missing
        // key leaves the set unchanged.
        Set<String> cachedData = JsonValues.getPreferences(connectionManager.context).getStringSet("dataCache", null);
        if (cachedData != null) {
            PushConnectionManager.receivedMessageIds.addAll(cachedData);
        }
        // The manager subscribes itself to its own event bus.
        connectionManager.eventBus.register(connectionManager);
        connectionManager.managerRef = new PushConnectionManager.ManagerRef<>(connectionManager);
        // Created only once; a service re-created in the same process keeps the existing network
        // receiver.
        if (connectionManager.networkReceiver == null) {
            connectionManager.networkReceiver = new NetworkConnectionIntentReceiver(connectionManager.context,
                    new PushClientHolder(connectionManager));
        }
        IntentFilter screenFilter = new IntentFilter("android.intent.action.SCREEN_ON");
        screenFilter.addAction("android.intent.action.SCREEN_OFF");
        connectionManager.screenReceiver = new ScreenStateReceiver(connectionManager);
        Context context = connectionManager.context;
        // With a null manager context no screen receiver is registered at all.
        if (context != null) {
            try {
                context.getApplicationContext().registerReceiver(connectionManager.screenReceiver, screenFilter);
            } catch (Exception e) {
                e.printStackTrace();
                // fall back to the manager's own context
                try {
                    connectionManager.context.registerReceiver(connectionManager.screenReceiver, screenFilter);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        // The connection is static and created once per process; a second onCreate keeps it and
        // only logs.
        if (PushConnectionManager.connection == null) {
            PushConnectionManager.connection = connectionManager.new Connection();
        } else {
            Logger.warn("com.lorredex.push.CVA", "Already have a connection? Is this service being created twice?");
        }
        // Replays in-app messages persisted under "pendingInAppMsgs". An entry without the
        // separator throws on parts[1], is logged and skipped, and the remaining entries are still
        // delivered.
        Set<String> pendingMessages = JsonValues.getPreferences(connectionManager.context).getStringSet("pendingInAppMsgs", null);
        if (pendingMessages != null) {
            Logger.info("com.lorredex.push.CVA", "Delivering in-app messages: " + pendingMessages.size());
            for (String entry : pendingMessages) {
                try {
                    // each entry holds the message and its channel
                    String[] parts = entry.split("_BAHDRPA_");
                    connectionManager.deliverMessage(connectionManager.createMessage(parts[0], parts[1]), parts[1]);
                } catch (Exception e) {
                    Logger.error("com.lorredex.push.CVA", "Error delivering in-app message ", e);
                }
            }
            // After replay the in-memory buffer is replaced with a new one of capacity 400, and
            // the preference is overwritten from that new buffer. commit writes synchronously
            // before onCreate returns.
            connectionManager.pendingInAppMessages = new RingBuffer<>(400);
            RingBuffer<String> pending = connectionManager.pendingInAppMessages;
            JsonValues.getPreferences(connectionManager.context).edit()
                    .putStringSet("pendingInAppMsgs", new HashSet<>(Arrays.asList(pending.toArray(new String[pending.size()]))))
                    .commit();
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {

        Logger.info(className, "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ onStartCommand "+flags+", "+startId);

        if (intent != null && intent.getAction() != null) {
            Logger.info(className, "PushService action "+intent.getAction() + ", foreground:" + AdpPushClient.get().isForeground() + ", screenOn:" + PushConnectionManager.screenOn);

            switch (intent.getAction()) {
                case "KEEP_ALIVE": {
                    PushConnectionManager connectionManager = PushConnectionManager.getInstance(this);
                    // Reads the static connection set in onCreate; a keepalive runs on the shared
                    // thread pool only while connected, otherwise the tick is skipped.
                    if (PushConnectionManager.connection.isConnected()) {
                        Logger.info("com.lorredex.push.CVA", "send keepalive");
                        connectionManager.new KeepAliveTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{0});
                        break;
                    }
                    Logger.warn("com.lorredex.push.CVA", "Don't send keepalive, not connected.");
                    break;
                }

                case "RECONNECT":
                    PushConnectionManager.getInstance(this).reconnect();
                    break;

                case "DISCONNECT":
                    // Keepalive scheduling is stopped and started again before the socket is
                    // closed; the disconnect itself is skipped when no connection exists.
                    PushConnectionManager.getInstance(this).stopKeepAlive();
                    PushConnectionManager.getInstance(this).startKeepAlive();
                    if (PushConnectionManager.connection != null)
                        PushConnectionManager.connection.disconnect();
                    break;

                case "RESTART": {
                    PushConnectionManager connectionManager = PushConnectionManager.getInstance(this);
                    // Restart is refused when the SDK is disabled, realtime is off or the device
                    // is offline, and each of these leaves any current connection untouched.
                    if (AdpPushClient.isDisabledSdk() || !AdpPushClient.get().isEnabledRealtime()) {
                        break;
                    }
                    if (!connectionManager.isOnline()) {
                        Logger.debug("com.lorredex.push.CVA", "We are not online, Don't restart!");
                        break;
                    }
                    PushConnectionManager.Connection connection = PushConnectionManager.connection;
                    // A connecting or connected client is closed first so the new ConnectTask does
                    // not run beside an existing session.
                    if (connection != null && (connection.connecting || connection.isConnected())) {
                        Logger.warn("com.lorredex.push.CVA", "Attempt to disconnect existing client first");
                        PushConnectionManager.connection.disconnect();
                    }
                    Logger.debug("com.lorredex.push.CVA", "Restart connection");
                    connectionManager.new ConnectTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{0});
                    break;
                }

                case "BackgroundTimeExceeded":
                    // Releases the manager without stopping the service itself.
                    PushConnectionManager.getInstance(this).release();
                    break;

                case "START":
                    PushConnectionManager.getInstance(this).start();
                    break;

                default:
                    Logger.warn(className, "Unrecognized action "+intent.getAction());

            }
        } else {
            Logger.info(className, "Start PushService with empty action");
            PushConnectionManager.getInstance(this).start();
        }

        if (AdpPushClient.get().shouldBeSticky()) {
            Logger.debug(className, "service is sticky");
            return START_STICKY;
        } else {
            Logger.debug(className, "service is not sticky");
            return START_NOT_STICKY;
        }
    }

    @Override
    public final void onDestroy() {
        Logger.info(className, "destroying push service");
        // Releases the manager but, unlike onLowMemory, does not dismiss the client.
        PushConnectionManager.getInstance(this).release();
        super.onDestroy();
    }

    @Override
    public final void onTrimMemory(int level) {

        Logger.warn(className, "push service trim memory " + level);
        super.onTrimMemory(level);
    }

    @Override
    public final void onLowMemory() {
        Logger.warn(className, "push service low memory...");
        PushConnectionManager.getInstance(this).release();
        AdpPushClient.get().dismiss();
        super.onLowMemory();
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        Logger.warn(className, "PushService removed: " + rootIntent.getAction() + rootIntent);
        PushConnectionManager.getInstance(this).release();
        AdpPushClient.get().dismiss();
        super.onTaskRemoved(rootIntent);
    }
}
