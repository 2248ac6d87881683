/*
 * Handles taps on push notifications. Every received intent goes to
 * ChabokFirebaseMessaging.handleClickNotification, and an intent flagged with the action_button
 * extra also dismisses its notification.
 */
package com.lorredex.push.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorredex.push.ChabokFirebaseMessaging;

import app.push.internal.Logger;

import androidx.core.app.NotificationManagerCompat;

/**
 * Manages clicks on notifications
 */
public class ChabokNotificationOpenedReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context,
                                Intent intent) {
        Logger.debug(
                Logger.className,
                "----> Broadcast received a notification action with " + intent
        );
        ChabokFirebaseMessaging.handleClickNotification(context, intent);
        if (intent.getBooleanExtra("action_button", false)) {
            NotificationManagerCompat notificationHelper = NotificationManagerCompat.from(context);
            // If the notificationId extra is missing, the id defaults to 1. The cancel uses a null
            // tag, so it only matches a notification posted under that id without a tag.
            int id = intent.getIntExtra("notificationId", 1);
            notificationHelper.cancel(null, id);
        }
    }
}
