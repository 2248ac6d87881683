/*
 * Background task that removes one event subscription from the static push connection, persists
 * the manager's cache, and reports the outcome to the given callback.
 */
package com.lorredex.push;

import android.os.AsyncTask;
import android.util.Log;

import java.util.concurrent.ScheduledExecutorService;

import app.push.internal.Logger;

public final class UnsubscribeEventTask extends AsyncTask<Void, Void, Boolean> {

    public final PushConnectionManager manager;
    public final String eventName;
    public final Callback callback;

    public UnsubscribeEventTask(PushConnectionManager manager, String eventName, Callback callback) {
        this.manager = manager;
        this.eventName = eventName;
        this.callback = callback;
    }


    @Override
    public final Boolean doInBackground(Void... v) {
        try {
            ScheduledExecutorService executor = PushConnectionManager.scheduler;
            Log.d("com.lorredex.push.CVA", "Subscribing on event " + eventName);
            // The event name is passed to unsubscribe as given, unlike UnsubscribeTask, which
            // decodes a ScrambledString.
            PushConnectionManager.connection.client.unsubscribe(eventName);

            // Persisted only after unsubscribe returned normally.
            PushConnectionManager.persistCache(manager);
            return true;
        } catch (Exception e) {
            Logger.error("com.lorredex.push.CVA",
                "unSubscription Error ", e);
            // Failure is reported from the background thread inside doInBackground, while success
            // is reported on the main thread from onPostExecute.
            callback.onFailure(e);
        }
        return false;
    }

    @Override
    public final void onPostExecute(Boolean result) {
        if (result) {
            // Success carries the string "true", not a Boolean.
            callback.onSuccess("true");
        }
    }

}
