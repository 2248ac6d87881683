/*
 * Relays each received broadcast to listeners in this process. It builds a new intent whose action
 * is the received action plus ".iab", copies any extras into it, and passes it to every
 * IntentCallback in listeners.
 */
package com.pelrezo.instashop.bazaar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

import billing.client.IntentCallback;

public class IABReceiver extends BroadcastReceiver {
    public static final Object listenersLock = new Object();
    public static ArrayList listeners = new ArrayList();

    @Override
    public final void onReceive(Context context,
                                Intent intent) {
        Intent retIntent = new Intent();
        retIntent.setAction(intent.getAction() + ".iab");
        Bundle extras = intent.getExtras();
        if (extras != null) {
            retIntent.putExtras(extras);
        }

        synchronized (listenersLock) {
            Iterator iterator;
            // The loop body is empty because the update clause calls onResult. Each listener runs
            // in list order while listenersLock is held, so code that changes listeners should
            // hold the same lock.
            for (iterator = listeners.iterator(); iterator.hasNext(); ((IntentCallback) iterator.next()).onResult(retIntent)) {
            }
        }
    }
}
