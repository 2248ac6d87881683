/*
 * Stores client event payloads encrypted in shared preferences and delivers them to the server,
 * either as a publish over the live connection or as a separate fallback request, depending on
 * connection and app state. The onEvent handlers are EventBus subscribers: they update the public
 * state flags and then decide whether and how to send. Before anything is sent, collectDirtyEvents
 * marks every stored payload dirty with a one-minute expiry and returns only the entries that were
 * not already dirty. A success purges the dirty entries; a failure calls clearDirtyFlags. Publish
 * ids go into DirtyDataStore.pendingKeys so a later delivery acknowledgement can be matched.
 */
package app.push.internal;

import android.content.SharedPreferences;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.AppState;
import com.lorredex.push.Callback;
import com.lorredex.push.ChabokCommunicateEvent;
import com.lorredex.push.ChabokCommunicateStatus;
import com.lorredex.push.ConnectionStatus;

import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventPublisher {

    public org.greenrobot.eventbus.EventBus eventBus = org.greenrobot.eventbus.EventBus.getDefault();
    public  String    logTag                   = ChabokCommunicateStatus.class.getName();
    public  boolean     launched                 = false;
    public  boolean     connected                = false;
    public  boolean     connecting               = false;
    public  boolean     inForeground             = false;
    public  boolean     inBackground             = false;
    public  boolean     connectionTimedOut       = false;
    /**
     * Set while a registration or installation update is expected to carry the stored events.
     * While it is true, a CONNECTED status skips the publish.
     */
    public  boolean     sendingWithInstallation  = false;
    public static EventPublisher instance;


    /**
     * Send dirty data with fallback
     */
    public final void publishWithFallback() {
        Logger.debug(logTag, "-- sendEventDataWithPublishFallback: hasData = " + DirtyDataStore.loadHasData());
        // Nothing is sent unless the store reports data. The flag is checked both here and inside
        // collectDirtyEvents.
        if (!DirtyDataStore.loadHasData()){
            return;
        }
        Logger.debug(logTag, "-- Sending Event Data With Publish Fallback:");
        // This call also persists the dirty marks. A null result means every stored entry was
        // already dirty, or the store held nothing.
        JSONArray dirtyData     = collectDirtyEvents();
        if (dirtyData == null) {
            return;
        }
        // The random id is kept in pendingKeys so the PublishDelivered handler can match it when
        // the server echoes it back, and then purge the entries sent here.
        String    randomPublish = UUID.randomUUID().toString();
        DirtyDataStore.pendingKeys.add(randomPublish);
        AdpPushClient.get().publishClientEvents(randomPublish, dirtyData);
    }


    /**
     * Extract dirty data
     *
     * @return Dirty data if there are any, null if there is no data or all data is already
     * marked as dirty.
     */
    public final JSONArray collectDirtyEvents() {

        if (!DirtyDataStore.loadHasData()) {

            return null;
        }

        JSONArray allData = DirtyDataStore.loadEventPayloads();
        JSONArray dirtyData = new JSONArray();

        if (allData == null){

            return null;
        }
        // Every entry is marked dirty with an expiry of now plus 60000 ms, including entries that
        // were already dirty, whose expiry is pushed forward. For example, with three stored
        // entries of which one is dirty, two clones are returned and all three are stored as
        // dirty.
        for (int i = 0; i < allData.length(); i++) {

            try {

                JSONObject obj = allData.getJSONObject(i);

                if (!DirtyDataStore.isDirty(obj)) {

                    // The copy comes from a toString round-trip, so removing "dirty" from the
                    // outgoing object does not touch the stored one. The copy is taken before the
                    // marks below are added.
                    JSONObject cloneObject = new JSONObject(obj.toString());
                    cloneObject.remove("dirty");
                    dirtyData.put(cloneObject);
                }
                obj.put("dirty", true);
                obj.put("dirtyExpire", System.currentTimeMillis() + 60000);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The whole array is written back encrypted so the dirty marks survive. This happens even
        // when no entry was newly selected.
        AdpPushClient.get().getSharedPreferences().edit()
                .putString("CHK_EVENT_PAYLOADS",
                        ValueCipher.encrypt(AdpPushClient.getContext(), allData.toString()))
                .apply();
        Logger.debug(AdpPushClient.TAG, "========= dirtyData = " + ScrambledString.of(dirtyData.toString())
                + "\n allData = " + ScrambledString.of(allData.toString()));

        // An empty result becomes null so callers can return without sending an empty array.
        return dirtyData.length() != 0 ? dirtyData : null;
    }




    public final void sendFallbackRequest() {

        boolean isHasData = DirtyDataStore.loadHasData();

        Logger.debug(logTag, "-- sendEventDataWithFallbackReq: isHasData = "
                + isHasData);

        // A fallback request is only made once an installation id exists. Without one, the events
        // simply stay stored.
        if (AdpPushClient.get().getInstallationId() == null) {
            Logger.debug(logTag,
                    "Not initialized yet to send fallback event...");
            return;
        }

        if (!isHasData) { return; }

        final JSONArray eventData = collectDirtyEvents();

        if (eventData == null) {
            Logger.debug(logTag,
                    "-- For unknown reason eventData is null but try to send eventData with fallback!!!!! :-|");
            // Data was reported but nothing unsent was found, so entries already marked dirty are
            // purged here rather than left in storage.
            DirtyDataStore.purgeDirtyEvents();
            return;
        }

        // Both outcomes are routed through onEvent(ChabokCommunicateStatus).
        // InstallationSuccessfullySent purges the dirty entries; FailEventFallbackReq calls
        // clearDirtyFlags.
        AdpPushClient.get().sendEventData(eventData, new Callback() {

            @Override
            public void onSuccess(Object result) {
                EventPublisher.this.onEvent(ChabokCommunicateStatus.InstallationSuccessfullySent);
            }

            @Override
            public void onFailure(Throwable throwable) {
                EventPublisher.this.onEvent(ChabokCommunicateStatus.FailEventFallbackReq);
            }
        });
    }


    @Subscribe
    public void onEvent(ConnectionStatus cs) {
        // Both flags are reset first, so any status other than CONNECTED or CONNECTING leaves the
        // client neither connected nor connecting.
        connected = false;
        connecting = false;

        if (cs == ConnectionStatus.CONNECTED) {
            connected = true;
            connectionTimedOut = false;
            Logger.debug(logTag,"-- Connected to server. Check storage to publish dirty event data.");
            if (!sendingWithInstallation) {
                if (DirtyDataStore.loadHasData()){
                    publishWithFallback();
                }
            }
            sendingWithInstallation = false;
        }
        else if (cs == ConnectionStatus.CONNECTING) {
            connecting = true;
        }
    }


    @Subscribe
    public void onEvent(AppState state) {

        if (state == AppState.LAUNCH) {
            launched = true;
            inBackground = false;
        }

        else if (state == AppState.FOREGROUND) {
            // A publish happens only on a FOREGROUND that arrives while launched and inForeground
            // are both already true, and then launched is cleared. For example, LAUNCH followed by
            // the very first FOREGROUND (inForeground still false) sends nothing.
            if (launched && inForeground == true) // Afterwards it is not launched.
            {
                launched = false;
                if (!connectionTimedOut){
                    publishWithFallback();
                }
            }
            inBackground = false;
            inForeground = true;
        }

        else if (state == AppState.BACKGROUND) {
            launched = false;
            inForeground = true;
            inBackground = true;
        }

        else if (state == AppState.INITIALIZED) {
            Logger.debug(logTag,"-- Initialize sdk, Clear dirty event data status from storage");
            if (DirtyDataStore.loadHasData()){
                // Dirty marks are cleared whenever the SDK initializes and stored data exists.
                DirtyDataStore.clearDirtyFlags();
            }
        }

        else if (state == AppState.REGISTERING) {
            if (DirtyDataStore.loadHasData()) {
                Logger.debug(logTag,"-- We have events data. Start registering to server. Change sendingWithInstallation to TRUE.");
                sendingWithInstallation = true;
            }
        }

        else if (state == AppState.REGISTERED){
            if (DirtyDataStore.loadHasData()) {
                Logger.debug(logTag,"Device registered and clean dirty data from storage");
                sendingWithInstallation = false;
                // Registration is treated as having carried the events, so the dirty entries are
                // purged here.
                DirtyDataStore.purgeDirtyEvents();

            }
        }
    }


    @Subscribe
    public void onEvent(ChabokCommunicateEvent communicateEvent) {
        Logger.debug(logTag, "-- Has communicateEvent status = " + communicateEvent.status);
        // Any event carrying data is stored, except PublishDelivered, which only acknowledges an
        // earlier publish and returns.
        if (communicateEvent.data != null) {
            String id = communicateEvent.data.optString("id");
            if (communicateEvent.status == ChabokCommunicateStatus.PublishDelivered) {
                // The purge runs only when the echoed id was still pending and consumeKey accepts
                // it.
                if (id != null && DirtyDataStore.consumeKey(id)) {
                    DirtyDataStore.purgeDirtyEvents();
                }
                return;
            }
            if (communicateEvent.status == ChabokCommunicateStatus.NotConnectedToPushTrackEvent) {
                try {
                    // For this status the id sits in a nested "data" object. It is added to
                    // pendingKeys so a later delivery acknowledgement with the same id purges the
                    // stored entries.
                    id = communicateEvent.data.getJSONObject("data").optString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (id != null) {
                    DirtyDataStore.pendingKeys.add(id);
                }
            }
            JSONObject payload = communicateEvent.data;
            Logger.debug(Logger.className,
                    "---- Store data to storage. json  " + ScrambledString.of(payload.toString()));
            try {
                JSONArray allData = DirtyDataStore.loadEventPayloads();
                if (allData == null) {
                    allData = new JSONArray();
                }
                // New entries are stored not dirty, so the next collectDirtyEvents picks them up.
                payload.put("dirty", false);
                allData.put(payload);
                SharedPreferences.Editor editor = AdpPushClient.get().getSharedPreferences().edit();
                editor.putString("CHK_EVENT_PAYLOADS",
                        ValueCipher.encrypt(AdpPushClient.getContext(), allData.toString())).apply();
                // The flag is updated in memory and persisted as CHK_HAS_DATA, which keeps
                // loadHasData consistent with the stored array.
                DirtyDataStore.hasData = true;
                AdpPushClient.get().getSharedPreferences().edit()
                        .putBoolean("CHK_HAS_DATA", DirtyDataStore.hasData).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Shown and dismissed notifications always go straight to a fallback request, whatever the
        // connection state.
        if (communicateEvent.status == ChabokCommunicateStatus.DismissedNotification ||
                communicateEvent.status == ChabokCommunicateStatus.ShownNotification) {
            sendFallbackRequest();
            return;
        }

        else if (communicateEvent.status == ChabokCommunicateStatus.ClickedNotification) {
            Logger.debug(logTag, "-- User tapped on notification when, background = " + inBackground + " , launched = " + launched + " , foreground = " + inForeground);
        }

        else if (communicateEvent.status == ChabokCommunicateStatus.GotDeepLink) {
            Logger.debug(logTag,"-- Get deep-link data...");

            // With neither lifecycle flag set, a deep link is stored but not sent now. It goes out
            // later with an installation or publish request.
            if (!inBackground && !inForeground) {
                Logger.debug(logTag,
                        "-- Ignore send deep-link data now, wait for launching the app and send by installation or publish request");
                return;
            }
        }

        else if (communicateEvent.status == ChabokCommunicateStatus.PublishInBackground) {
            Logger.debug(logTag, "~~~~~~~~~> Sending publish in background data with event data if has eventData in storage");
            sendFallbackRequest();
            return;
        }

        // Dispatch rule: when connected, publish. When connecting and not timed out, wait for the
        // CONNECTED handler to publish. Otherwise, use a fallback request.
        if (connected) {
            publishWithFallback();
        }
        else if (connecting == true && connectionTimedOut == false){
            Logger.debug(logTag, "-- Ignore for sending data to server because of is in connecting mode.");

        }
        else {
            sendFallbackRequest();
        }
    }


    @Subscribe
    public void onEvent(ChabokCommunicateStatus status) {
        if (status != null) {
            switch (status){
                case FailInstallationReq:
                    Logger.debug(logTag, "-- Couldn't append event data to installation:(");
                    if (DirtyDataStore.loadHasData()){
                        DirtyDataStore.clearDirtyFlags();
                    }
                    return;
                case FailEventFallbackReq:
                    Logger.debug(logTag, "-- Couldn't sent event data with fallback request. :(");
                    if (DirtyDataStore.loadHasData()){
                        DirtyDataStore.clearDirtyFlags();
                    }
                    return;
                case InstallationSuccessfullySent:
                    if (DirtyDataStore.loadHasData()) {
                        DirtyDataStore.purgeDirtyEvents();
                    }
                    return;
                case NeedToSendWithFallbackRequest:
                    Logger.debug(logTag, "-- Need to send event data with fallback request.");
                    break;
                case UpdatingInstallation:
                    if (DirtyDataStore.loadHasData()){
                        Logger.debug(logTag,
                                "-- We have events data and updating installation. Change sendingWithInstallation to TRUE.");
                        sendingWithInstallation = true;
                    }
                    return;
                case CONNECTION_REFUSED:
                case CONNECTION_ERROR:
                    Logger.debug(logTag, "------------ Connection has error. try to use events request.");
                    // Setting connectionTimedOut stops a later CONNECTING state from holding
                    // events back, and also stops the FOREGROUND path from publishing.
                    connectionTimedOut = true;
                    connected = false;
                    if (DirtyDataStore.loadHasData()) {
                        sendFallbackRequest();
                    }
                    return;
                case SOCKET_TIMEOUT:
                    Logger.debug(logTag, "-- Connection timeout = " + connectionTimedOut + ", Check storage to send data if needed.");
                    connectionTimedOut = true;
                    connected = false;
                    if (DirtyDataStore.loadHasData())
                        sendFallbackRequest();
                    return;
            }
        }
        if (DirtyDataStore.loadHasData())
            sendFallbackRequest();
    }
}
