/*
 * Background task that unsubscribes one topic, decoded from a ScrambledString only when the task
 * runs, from the static push connection. It persists the cache on success and reports the result
 * to the callback.
 */
package com.lorredex.push;

import android.os.AsyncTask;

import app.push.internal.Logger;
import app.push.internal.ScrambledString;

public final class UnsubscribeTask extends AsyncTask<Void, Void, Boolean> {

    public final PushConnectionManager manager;
    public final ScrambledString request;
    public final Callback callback;

    public UnsubscribeTask(PushConnectionManager manager, ScrambledString request, Callback callback) {
        this.manager = manager;
        this.request = request;
        this.callback = callback;
    }


    @Override
    public final Boolean doInBackground(Void... v) {
        try {
            PushConnectionManager.connection.client.unsubscribe(request.decode());
            PushConnectionManager.persistCache(manager);
            return true;
        } catch (Exception e) {
            Logger.error("com.lorredex.push.CVA",
                "Unsubscribe Error ", e);
            // Runs on the background thread; onSuccess instead runs on the main thread via
            // onPostExecute.
            callback.onFailure(e);
        }
        return false;
    }

    @Override
    public final void onPostExecute(Boolean result) {
        if (result) {
            // Passes Boolean true, where UnsubscribeEventTask passes the string "true".
            callback.onSuccess(true);
        }
    }
}
