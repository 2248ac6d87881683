/*
 * Background task that sends all pending topic subscriptions to the static push connection in one
 * subscribe call, then persists the manager's cache. The pending list comes from
 * PushConnectionManager as a pair of parallel arrays, topics and their qos values. Errors are
 * logged and not rethrown, and onPostExecute does nothing with the result.
 */
package com.lorredex.push;

import android.os.AsyncTask;

import java.util.Arrays;
import java.util.concurrent.ScheduledExecutorService;

import app.push.internal.Logger;
import app.push.internal.ScrambledString;

public final class SubscribeTask extends AsyncTask<Void, Void, Boolean> {

    public final PushConnectionManager manager;

    public SubscribeTask(PushConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public final Boolean doInBackground(Void... v) {
        try {
            // [0] holds the topics, [1] their qos values
            Object[] pending = PushConnectionManager.getPendingSubscriptions(manager);
            // With nothing pending it returns false without touching the connection.
            if (pending.length == 0) {
                return false;
            }

            // Topic names are logged through ScrambledString rather than as plain text.
            Logger.info("com.lorredex.push.CVA", "Subscribing to "+ ScrambledString.of(Arrays.toString((String[])pending[0])));
            PushConnectionManager.connection.client.subscribe((String[])pending[0], (int[])pending[1]);
            Logger.info("com.lorredex.push.CVA", "Subscribed to "+ ScrambledString.of(Arrays.toString((String[])pending[0])));

            // Reached only when subscribe returned normally; after an exception the cache is not
            // persisted.
            PushConnectionManager.persistCache(manager);

        } catch (Exception e) {
            ScheduledExecutorService executor = PushConnectionManager.scheduler;
            Logger.error("com.lorredex.push.CVA", "Subscription Error", e);
        }

        // true means pending subscriptions existed, whether or not subscribe threw.
        return true;
    }

    @Override
    public final void onPostExecute(Boolean result) {
    }
}
