/*
 * Turns Firebase Cloud Messaging data messages into system notifications and reports what the user
 * later does with them. An incoming message passes a chain of guards (SDK or push disabled, null
 * context, other device, cancel request, silent, duplicate), becomes a ChabokNotification, and is
 * handed to the single-thread scheduler, which calls sendNotification to pick a channel, build
 * pending intents, apply payload styling and post it. Each posted notification yields a shown
 * event and a saved influence record; intents from taps, action buttons and dismissals are read by
 * handleClickNotification, which publishes the matching event and opens a URL, broadcasts an
 * action or launches an activity. Token refreshes republish the token and re-subscribe non-private
 * topics through subscribe and unsubscribe. The static scheduler and notificationIdCounter are
 * shared by every call in the process.
 */
package com.lorredex.push;

import app.push.internal.DirtyDataStore;
import app.push.internal.JsonValues;
import app.push.internal.Logger;
import app.push.internal.NotificationChannelBuilder;
import app.push.internal.ScrambledString;
import app.push.internal.TlsSocketFactory;
import component.BadgeHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.RemoteViews;

import com.lorredex.push.notification.CollapsedNotificationBuilder;
import com.lorredex.push.notification.ExpandedNotificationBuilder;
import com.lorredex.push.service.ChabokNotificationOpenedReceiver;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.DrawableKt;

import com.google.firebase.messaging.RemoteMessage;

import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being the messaging service, it exposes static helpers so the same notification pipeline
 * can be driven with any Context, not only from the service instance.
 */
public class ChabokFirebaseMessaging extends FirebaseMessagingService {
    public static final String TAG = ChabokFirebaseMessaging.class.getName();
    /**
     * Registered with the default EventBus in the constructor and unregistered in onDestroy, so
     * the two must stay paired or the bus keeps a reference to a destroyed service.
     */
    public EventBus eventBus;
    /**
     * One worker thread, so notifications scheduled by onMessageReceived are built and posted one
     * at a time in arrival order, and the blocking image downloads inside sendNotification run
     * here rather than on the thread that delivered the message.
     */
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Starts at 0 and is pre-incremented in sendNotification, so the first notification id is 1;
     * being static and not persisted, it starts over whenever the process restarts.
     */
    public static int notificationIdCounter = 0;

    public ChabokFirebaseMessaging() {
        super();
        eventBus = EventBus.getDefault();
        eventBus.register(this);
    }

    /**
     * The guards run in a fixed order and each returns early without posting; only a message that
     * survives all of them is scheduled, and whatever the outcome nothing is returned to the
     * caller.
     */
    public static void onMessageReceived(final RemoteMessage message, final Context context) {
        if (AdpPushClient.isDisabledSdk()) {
            return;
        }

        if (!AdpPushClient.get().isEnabledPushNotification()) {
            return;
        }

        // The data map is logged before the context check, so even rejected messages show up in
        // the debug log.
        final String from = message.getFrom();
        final Map<String, String> data = message.getData();
        Logger.debug(TAG, "Received FCM Notification for " + from + " \n\n Data : " + data);
        if (context == null) {
            Log.e(TAG, "The context parameter is null in onMessageReceived method");
            return;
        }
        // A message with no deviceId is accepted by every install; with one, it must equal this
        // installation id ignoring case, e.g. "ABC-1" matches "abc-1".
        final String deviceId = data.get("deviceId");
        if (deviceId != null && !deviceId.equalsIgnoreCase(AdpPushClient.get().getInstallationId())) {
            Logger.warn(TAG, "Ignoring FCM, unmatched deviceId " + deviceId + " != " + AdpPushClient.get().getInstallationId());
            return;
        }
        // A cancelNotif message is a control command and never shows anything: "-1" clears all of
        // the app's notifications, any other integer cancels that id, and a non-numeric value
        // throws inside the try and is only printed.
        if (data.containsKey("cancelNotif")) {
            try {
                Integer notifId = Integer.parseInt(data.get("cancelNotif"));
                NotificationManager notificationManager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
                if (notificationManager != null) {
                    if (notifId == -1) {
                        notificationManager.cancelAll();
                    } else {
                        notificationManager.cancel(notifId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // "message" is the text and "title" the title. A message with both fields missing or empty
        // is treated as silent and dropped.
        final String text = data.get("message");
        final String title = data.get("title");
        if ((text == null || text.equalsIgnoreCase("")) &&
                (title == null || title.equalsIgnoreCase(""))) {
            Logger.info(TAG, "Silent FCM, no title or text");
            return;
        }

        // Drops a message whose id was already received, so the same message does not produce a
        // second notification.
        final String messageId = data.get("messageId");
        if (messageId != null && PushConnectionManager.hasReceived(messageId)) {
            Logger.info(TAG, "MessageId already received, Swallow FCM!");
            return;
        }

        // A non-null push value marks the message as an in-app payload that is stored in
        // preferences before the notification is sent.
        final String push = data.get("push");
        // Keys the stored in-app payload by app, user and collapse key; with appId "a1", userId
        // "u9" and collapse_key "public/news" the prefix is "app/a1/user/u9/public/news", and a
        // missing collapse_key becomes the text "null" through string concatenation.
        final String pendingPrefix = "app/" + AdpPushClient.get().getAppId() + "/user/" + AdpPushClient.get().getUserId() + "/" + data.get("collapse_key");

        //Create Internal notification
        final ChabokNotification notification = new ChabokNotification(
                messageId,
                (title == null ? data.get("messageFrom") : title),
                text,
                data.get("androidBadge") != null ? Integer.valueOf(data.get("androidBadge")) : 0,
                data
        );

        // The notification built above takes its title from messageFrom when title is absent and
        // its badge from androidBadge, 0 when absent; a non-numeric androidBadge throws here,
        // outside the try below.
        String trackId = data.get("trackId");
        if (trackId != null)
            notification.setTrackId(trackId);
        // The collapse key serves as the topic name, which sendNotification maps to a channel id
        // and uses to look up per-topic sound settings.
        notification.setTopicName(data.get("collapse_key"));
        final Bundle extras = notification.getExtras();
        try {
            // Repeats the received check and adds the notified check, because sendNotification
            // records every message id it shows through addNotifiedMessage.
            if (messageId != null && (PushConnectionManager.hasReceived(messageId) || AdpPushClient.hasNotified(messageId))) {
                Log.w(TAG, "Don't notify, messageId already delivered!");
                return;
            }

            // Resolving the handler activity may throw ClassNotFoundException, which the first
            // catch below handles by posting nothing.
            final Class notifActivityClass = AdpPushClient.get().getNotifActivityClass(extras);

            Runnable sender = new Runnable() {
                @Override
                public void run() {
                    if (push != null) {
                        Logger.warn(TAG, "We have push payload... handle as a new chabok in-app message!!");
                        // Save push for fetching
                        Set<String> pendingInAppMsgs = JsonValues.getPreferences(context).getStringSet("pendingInAppMsgs", null);
                        if (pendingInAppMsgs == null)
                            pendingInAppMsgs = new HashSet<>();
                        pendingInAppMsgs.add(pendingPrefix + "_BAHDRPA_" + push);
                        // A new HashSet is written rather than the instance read back, so
                        // SharedPreferences sees a changed value and persists the addition.
                        JsonValues.getPreferences(context).edit().putStringSet("pendingInAppMsgs",
                                new HashSet<String>(Arrays.asList(pendingInAppMsgs.toArray(new String[pendingInAppMsgs.size()])))).apply();
                    }

                    // Runs on the scheduler thread, so the image downloads and notification
                    // building in sendNotification do not block the delivering thread.
                    sendNotification(context, notifActivityClass, notification);
                }
            };
            // A zero delay still queues behind any notification the single worker is already
            // building.
            scheduler.schedule(sender, 0, TimeUnit.SECONDS);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "cannot send notification when no subscriber for Intents", e);
        } catch (Exception e) {
            // For any other failure the notification is still posted, but synchronously on this
            // thread, with no handler class and without storing the push payload.
            Log.e(TAG, "Error handling FCM ", e);
            sendNotification(context, null, notification);
        }
    }

    /**
     * Builds and posts one notification: it merges text and ids from the extras and the attached
     * message, picks a channel, builds content and dismiss intents, styles the builder from the
     * JSON payload, lets AdpPushClient veto or adjust it, then posts and records a shown event;
     * any exception abandons the notification after logging.
     */
    @SuppressLint("RestrictedApi")
    @TargetApi(16)
    public static void sendNotification(Context context, Class handlerClass, ChabokNotification notification) {
        try {
            // The application info gives the fallback title, its non-localized label which can be
            // null, and the app icon used as the default large icon.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageInfo.packageName, 0);

            // Taps arrive as a broadcast to the receiver rather than opening an activity directly,
            // so the tap can be reported before anything is launched.
            final Intent intent = new Intent(context, ChabokNotificationOpenedReceiver.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.putExtra("CHABOK_NOTIFICATION", true);
            if (handlerClass != null)
                intent.putExtra("CHABOK_NOTIFICATION_HANDLER", handlerClass.getName());

            // The intent was created a few lines above with no notificationId extra, so the
            // counter value is the one used and stored on the intent.
            int notificationId = ++notificationIdCounter;
            if (!intent.hasExtra("notificationId")) {
                intent.putExtra("notificationId", notificationId);
            } else {
                notificationId = intent.getIntExtra("notificationId", notificationId);
            }

            String messageId = notification.getId();
            String trackId = notification.getTrackId();
            CharSequence title = info.nonLocalizedLabel;
            String message = null;
            // Extras override the ChabokNotification fields: body wins over message for the text,
            // and title replaces the application label.
            if (notification.getExtras() != null) {
                Log.i(TAG, "Notification Extras " + ScrambledString.of(notification.getExtras().toString()));
                // Copying every extra onto the content intent lets the click handler rebuild the
                // event, including messageId and trackId, from the intent alone.
                intent.putExtras(notification.getExtras());
                if (notification.getExtras().getString("messageId") != null)
                    messageId = notification.getExtras().getString("messageId");
                if (notification.getExtras().getString("trackId") != null)
                    trackId = notification.getExtras().getString("trackId");
                if (notification.getExtras().getString("title") != null)
                    title = notification.getExtras().getString("title");
                if (notification.getExtras().getString("body") != null)
                    message = notification.getExtras().getString("body");
                else if (notification.getExtras().getString("message", null) != null)
                    message = notification.getExtras().getString("message");
            }

            // Without a topic the channel is "default"; with topic "public/news"
            // getTopicDisplayName yields "news".
            String channelId = "default";
            if (notification.getTopicName() != null) {
                channelId = getTopicDisplayName(notification.getTopicName());
            }

            // When a message object is attached its channel replaces the topic, and its fields are
            // copied onto the intent so the click path sees the same values as the extras path.
            if (notification.getMessage() != null) {
                channelId = getTopicDisplayName(notification.getMessage().getChannel());
                notification.setTopicName(notification.getMessage().getChannel());

                intent.putExtra("collapse_key", notification.getMessage().getChannel());
                intent.putExtra("messageId", notification.getMessage().getId());
                intent.putExtra("trackId", notification.getMessage().getTrackId());
                if (notification.getMessage().getData() != null)
                    intent.putExtra("data", notification.getMessage().getData().toString());
                intent.putExtra("live", notification.getMessage().isLive());
                intent.putExtra("stateful", notification.getMessage().isStateful());
                intent.putExtra("inapp", notification.getMessage().isInApp());
                intent.putExtra("topicName", notification.getMessage().getChannel());
                intent.putExtra("expireAt", notification.getMessage().getExpireAt());
                intent.putExtra("receivedAt", notification.getMessage().getReceivedAt());

                // The alert text is preferred; a blank or null alert text falls back to the
                // message body, and the intent's body extra is overwritten to match.
                if (notification.getMessage() instanceof PushMessage) {
                    intent.putExtra("title", notification.getMessage().getAlertTitle());
                    intent.putExtra("body", notification.getMessage().getAlertText());
                    if (notification.getMessage().getAlertText() != null && !notification.getMessage().getAlertText().trim().isEmpty()) {
                        message = notification.getMessage().getAlertText();
                    } else {
                        intent.putExtra("body", notification.getMessage().getBody());
                        message = notification.getMessage().getBody();
                    }
                }
                // Set for every attached message, so it replaces any title taken from the extras,
                // including with null.
                title = notification.getMessage().getAlertTitle();

            }
            // Recorded before posting, so a second copy of this message arriving later is rejected
            // by the hasNotified check in onMessageReceived.
            if (messageId != null)
                AdpPushClient.get().addNotifiedMessage(messageId);

            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The payload is the message's notification JSON when a message is attached, otherwise
            // the extras flattened to JSON; willDelivered is only read on the extras path, so a
            // message-based notification never posts the ShownNotification event.
            JSONObject pushPayload = null;
            boolean willDelivered = false;

            if (notification.getMessage() != null) {
                pushPayload = notification.getMessage().getNotification();
            } else if (notification.getExtras() != null) {
                Bundle bundle = notification.getExtras();
                // Bundle values from a data message are strings, so notifDelivery arrives as
                // "true" or "false", which getBoolean accepts; any other value throws and abandons
                // the notification through the outer catch.
                String notifStr = bundleToJsonString(bundle);
                pushPayload = new JSONObject(notifStr);
                if (pushPayload.has("notifDelivery"))
                    willDelivered = pushPayload.getBoolean("notifDelivery");
            }


            // Carried on the content intent so handleClickNotification opens this URL when the
            // notification body is tapped.
            if (pushPayload != null && pushPayload.has("clickUrl")) {
                String clickUrl = pushPayload.getString("clickUrl");
                intent.putExtra("clickUrl", clickUrl);
            }

            // Notification channels exist only from Android O, so older versions skip this block
            // and the builder's channel id is not used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //Handle Channel...

                // The payload may override the channel id and name
                String vChannelId = channelId;
                String vChannelName = "Personal default";
                // androidChannelId overrides the topic-derived id and also becomes the name unless
                // androidChannelName is given.
                if (pushPayload != null && pushPayload.has("androidChannelId")) {
                    vChannelId = pushPayload.optString("androidChannelId");
                    vChannelName = vChannelId;
                }

                if (pushPayload != null && pushPayload.has("androidChannelName")) {
                    vChannelName = pushPayload.optString("androidChannelName");
                }

                // "This Device" is what getTopicDisplayName returns for the installation's own
                // topic, so device-targeted messages go to the default channel instead of creating
                // one per device.
                if (vChannelId.equals(AdpPushClient.get().getInstallationId()) || vChannelId.equals("This Device")) {
                    vChannelId = "default";
                }

                // Matches any substring of "Personal default": for example "Personal default" from
                // topic "private/default", plain "default", or an empty androidChannelId all
                // become "default".
                if ("Personal default".contains(vChannelId)) {
                    vChannelId = "default";
                }

                // White when the payload has no usable ledColor.
                int lightColor = parseLedColor(pushPayload);
                NotificationChannel channel = null;
                NotificationChannelBuilder channelBuilder = new NotificationChannelBuilder(vChannelId, context);
                channelBuilder.setLightColor(lightColor);
                channelBuilder.setChannelName(vChannelName);
                channelBuilder.setSoundName(getSoundName(notification));
                channelBuilder.setImportanceDefault();
                channel = channelBuilder.buildChannel();

                // Falls back to the requested id when the builder returns no channel.
                if (channel != null) {
                    channelId = channel.getId();
                } else {
                    channelId = vChannelId;
                }
            }

            // Keeps the low 28 bits of the clock, always non-negative; for a clock value of
            // 0x123456789 the code is 0x3456789. A new code per millisecond stops
            // FLAG_UPDATE_CURRENT from overwriting the extras of earlier notifications' intents.
            int requestCode = (int) (System.currentTimeMillis() & 0xfffffff);
            int flag;
            PendingIntent dismissIntent;
            // Built from the content intent's extras as they stand now, so it carries the same
            // messageId, trackId and payload.
            dismissIntent = createDismissPendingIntent(context, messageId, trackId, intent.getExtras());

            final PendingIntent pendingIntent;
            // Android S requires an explicit mutability flag on every PendingIntent; older
            // versions take FLAG_UPDATE_CURRENT alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, flag);
            } else {
                flag = PendingIntent.FLAG_UPDATE_CURRENT;
                pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, flag);
            }

            // Template defaults are type 0 with the large icon shown; a malformed template is
            // printed and these defaults are kept.
            int templateType = 0;
            boolean hideLargeIcon = false;
            if (pushPayload != null) {
                try {
                    if (pushPayload.has("template")) {
                        JSONObject template = null;
                        // On the extras path the template arrives as a JSON string and must be
                        // parsed; on the message path it can already be an object.
                        if(pushPayload.get("template") != null && pushPayload.get("template").getClass() == String.class)
                        {
                            template = new JSONObject(pushPayload.getString("template"));
                        }else
                        {
                            template = pushPayload.getJSONObject("template");
                        }
                        if (template != null && template.has("type"))
                            templateType = template.getInt("type");

                        if (template != null && template.has("hideLargeIcon"))
                            hideLargeIcon = template.getBoolean("hideLargeIcon");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

            builder.setAutoCancel(true);
            builder.setShowWhen(true);
            // The ticker always keeps the notification's own text, while the content text below is
            // replaced by the merged message when that is non-blank.
            builder.setTicker(notification.getText());
            builder.setContentTitle(title);
            builder.setContentText(notification.getText());
            builder.setContentIntent(pendingIntent);
            builder.setDeleteIntent(dismissIntent);

            if (message != null && !message.trim().equals("")) {
                builder.setContentText(message);
            }
            // The configured silhouette icon is the default; a payload smallIcon naming an
            // existing drawable replaces it.
            builder.setSmallIcon(getNotificationIcon());
            // The app icon is also kept in icon, because the custom template below places it
            // inside its own views.
            Drawable appIcon = info.loadIcon(context.getPackageManager()); Bitmap icon = DrawableKt.toBitmap(appIcon, appIcon.getIntrinsicWidth(), appIcon.getIntrinsicHeight(), null);
            builder.setLargeIcon(icon);
            Bitmap mediaImg = null;

            // -1 means no badge was sent; any value from the payload, 0 included, is applied after
            // posting.
            int badgeNumber = -1;
            if (pushPayload != null) {
                if (pushPayload.has("androidBadge")) {
                    final int androidBadge = pushPayload.getInt("androidBadge");
                    badgeNumber = androidBadge;
                }

                if (pushPayload.has("smallIcon")) {
                    final String smallIcon = pushPayload.getString("smallIcon");
                    if (smallIcon != null && smallIcon.trim() != "") {
                        final int iconDrawableId = getDrawableId(smallIcon, context);
                        if (iconDrawableId != 0) {
                            builder.setSmallIcon(iconDrawableId);
                        }
                    }
                }

                // parseLedColor returns Color.WHITE, which equals -1, on failure, so an invalid
                // color and an explicit "#FFFFFF" both skip the lights; otherwise the LED blinks
                // 300 ms on and 3000 ms off.
                if (pushPayload.has("ledColor")) {
                    final int color = parseLedColor(pushPayload);
                    if (color != -1) {
                        builder.setLights(color, 300, 3000);
                    }
                }

                // Actions, like the template, may be a JSON string on the extras path or an array
                // on the message path.
                if (pushPayload.has("actions")) {
                    JSONArray actionsArray = null;
                    if(pushPayload.get("actions") != null && pushPayload.get("actions").getClass() == String.class)
                    {
                        actionsArray = new JSONArray(pushPayload.getString("actions"));
                    }
                    else
                        actionsArray = pushPayload.getJSONArray("actions");

                    if (actionsArray != null)
                        addActionButtons(builder, actionsArray, context, messageId, trackId, intent.getExtras());
                }

                // The image is downloaded synchronously; if it decodes, the big picture style is
                // applied and applyBigTextStyle is skipped later because the payload has a
                // mediaUrl.
                if (pushPayload.has("mediaUrl")) {
                    String mediaUrl = pushPayload.getString("mediaUrl");
                    if (mediaUrl != null && mediaUrl.trim() != "") {
                        mediaImg = downloadBitmap(mediaUrl);
                        if (mediaImg != null) {
                            NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
                            bigPicStyle.bigPicture(mediaImg);

                            if (title != null)
                                bigPicStyle.setBigContentTitle(title);
                            if (message != null)
                                bigPicStyle.setSummaryText(message);

                            builder.setStyle(bigPicStyle);
                            // Replaces the app icon with the downloaded image only when
                            // useAsLargeIcon is true.
                            if (pushPayload.has("useAsLargeIcon") && pushPayload.getBoolean("useAsLargeIcon")) {
                                builder.setLargeIcon(mediaImg);
                            }
                        }
                    }
                }

                // A color without "#" gets one, so "ff0000" becomes "#ff0000"; values failing
                // isValidHexColor are ignored, and the metadata default applies only when the key
                // is absent.
                if (pushPayload.has("color")) {
                    String color = pushPayload.getString("color");
                    if (color != null && color.trim() != "") {
                        String sHexColor = color;
                        if (!sHexColor.startsWith("#")) {
                            sHexColor = "#" + sHexColor;
                        }
                        if (isValidHexColor(sHexColor)) {
                            int iColor = Color.parseColor(sHexColor);
                            builder.setColor(iColor);
                        }
                    }
                } else {
                    try {
                        builder.setColor(AdpPushClient.get().getDefaultNotificationColorFromMetadata());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Applied after the media image, so a largeIcon URL that downloads wins over
                // useAsLargeIcon.
                if (pushPayload.has("largeIcon")) {
                    String largeIconUrl = pushPayload.getString("largeIcon");
                    if (largeIconUrl != null && largeIconUrl.trim() != "") {
                        Bitmap largeIcon = downloadBitmap(largeIconUrl);
                        if (largeIcon != null) {
                            builder.setLargeIcon(largeIcon);
                        }
                    }
                }

                if (pushPayload.has("groupKey")) {
                    String groupKey = pushPayload.getString("groupKey");
                    builder.setGroup(groupKey);
                }

                // The payload key is spelled groupSummery, and that spelling is what senders must
                // use.
                if (pushPayload.has("groupSummery")) {
                    boolean groupSummery = pushPayload.getBoolean("groupSummery");
                    builder.setGroupSummary(groupSummery);
                }
            }

            // Per-topic settings can turn the alert off and choose a sound; they are looked up by
            // topic name, which on the message path was replaced with the message's channel above.
            HashMap<String, HashMap<String, Object>> notSettings = AdpPushClient.get().getNotificationSettings();
            if (notSettings != null && notSettings.containsKey(notification.getTopicName())) {
                notification.setAlert(Boolean.parseBoolean(notSettings.get(notification.getTopicName()).get("alert").toString()));
                if (notSettings.get(notification.getTopicName()).get("sound") != null)
                    notification.setSound((String) notSettings.get(notification.getTopicName()).get("sound"));
            } else if (notSettings != null) {
                Logger.debug(TAG, "No Notification settings? " + Arrays.toString(notSettings.keySet().toArray()) + ", " + notification.getTopicName());
            } else {
                Logger.debug(TAG, "No Notification settings = null " + ScrambledString.of(notification.getTopicName()));
            }
            // Sound is set only when the notification alerts; getSoundUri returns null for a sound
            // named "null" or "nil", which leaves the builder without a sound.
            if (notification.isAlert()) {
                Uri notificationSound;
                notificationSound = getSoundUri(notification, context);
                if (notificationSound != null)
                    builder.setSound(notificationSound);
            }

            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

            // Keeps the big text style from replacing a big picture style set for a media URL.
            if (!hasMediaUrl(notification)) {
                applyBigTextStyle(notification, builder);
            }

            // Template type 1 swaps in custom collapsed and expanded views; the builder's own
            // large icon is cleared in both branches so the icon appears only inside the custom
            // views, or nowhere when hideLargeIcon is set.
            if (templateType == 1) {
                try {
                    // Custom
                    CollapsedNotificationBuilder collapsedNotificationBuilder = new CollapsedNotificationBuilder(context);
                    collapsedNotificationBuilder.setTitle(title);
                    collapsedNotificationBuilder.setBody(notification.getText());

                    ExpandedNotificationBuilder expandedNotificationBuilder = new ExpandedNotificationBuilder(context);
                    expandedNotificationBuilder.setTitle(title);
                    expandedNotificationBuilder.setBody(notification.getText());
                    expandedNotificationBuilder.setBigImage(mediaImg);

                    if (hideLargeIcon) {
                        collapsedNotificationBuilder.setLargeIcon(null);
                        expandedNotificationBuilder.setLargeIcon(null);
                        builder.setLargeIcon(null);
                    } else {
                        collapsedNotificationBuilder.setLargeIcon(icon);
                        expandedNotificationBuilder.setLargeIcon(icon);
                        builder.setLargeIcon(null);
                    }
                    // On Android M and below the style is cleared and the builder's actions are
                    // handed to the custom views; newer versions wrap them in
                    // DecoratedCustomViewStyle.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        builder.setStyle(null);
                        collapsedNotificationBuilder.setActions(builder.mActions);
                        expandedNotificationBuilder.setActions(builder.mActions);
                    } else {
                        NotificationCompat.DecoratedCustomViewStyle customViewStyle = new NotificationCompat.DecoratedCustomViewStyle();
                        builder.setStyle(customViewStyle);
                    }

                    // Apply the layouts to the notification
                    RemoteViews collapsedView = collapsedNotificationBuilder.buildCollapsedView();
                    builder.setCustomContentView(collapsedView);
                    builder.setCustomHeadsUpContentView(collapsedView);
                    RemoteViews bigContentView = expandedNotificationBuilder.buildExpandedView();
                    builder.setCustomBigContentView(bigContentView);

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            // AdpPushClient gets the last word: returning false drops the notification with no
            // event, influence or badge change.
            boolean shouldPost = AdpPushClient.get().prepareNotification(notification, builder);
            if (shouldPost) {
                final Notification mNotification = builder.build();

                try {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        if (mNotification.contentView != null) {
                            mNotification.contentView.setViewVisibility(0, View.GONE);
                            mNotification.contentView.setViewVisibility(0, View.GONE);
                            mNotification.contentView.setViewVisibility(0, View.GONE);
                        }
                        if (mNotification.bigContentView != null) {
                            mNotification.bigContentView.setViewVisibility(0, View.GONE);
                            mNotification.bigContentView.setViewVisibility(0, View.GONE);
                            mNotification.bigContentView.setViewVisibility(0, View.GONE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An explicit badge is stored and applied to the notification when badges are
                // enabled; with no badge, the stored count is only incremented while the app is in
                // the background.
                if (badgeNumber > -1) {

                    AdpPushClient.get().setBadge(badgeNumber);
                    if (AdpPushClient.get().isBadgeEnabled()) {
                        BadgeHelper.applyCount(mNotification, AdpPushClient.get().getBadge());
                    }

                } else if (AdpPushClient.get().isBackground()) {
                    AdpPushClient.get().incBadge();
                }

                mNotification.flags |= Notification.FLAG_AUTO_CANCEL;

                notificationManager.notify(notificationId, mNotification);
                // The shown event is built from the content intent's extras, so its msgId and
                // trackId match what a later tap reports.
                final JSONObject published = buildShownEventJson(intent, System.currentTimeMillis());
                if (willDelivered) {
                    ChabokCommunicateEvent channelPublish = new ChabokCommunicateEvent(published, ChabokCommunicateStatus.ShownNotification);
                    EventBus.getDefault().post(channelPublish);
                }
                // The influence record is saved for every posted notification, whether or not the
                // shown event was posted to the bus.
                saveInfluence(published);
                DirtyDataStore.setDirty();
            }
        } catch (final Exception e) {
            Logger.error(TAG, "Error notifying user ", e);
        }

    }

    /**
     * The receiver tells this intent apart by the CHABOK_DISMISS_NOTIFICATION extra; extras are
     * copied after messageId and trackId, so values in the bundle under those keys replace the
     * arguments.
     */
    public static PendingIntent createDismissPendingIntent(Context context, String msgId, String trackId, Bundle extras) {

        Intent dismissIntent = new Intent(context, ChabokNotificationOpenedReceiver.class);
        // Its own action keeps it apart from the content intent posted in the same millisecond.
        dismissIntent.setAction("CHABOK_DISMISS_NOTIFICATION");
        dismissIntent.putExtra("CHABOK_DISMISS_NOTIFICATION", true);
        dismissIntent.putExtra("messageId", msgId);
        dismissIntent.putExtra("trackId", trackId);
        if (extras != null) {
            dismissIntent.putExtras(extras);
        }

        // Same clock-based request code as the content intent; the distinct action keeps the two
        // PendingIntents apart.
        int requestCode = (int) (System.currentTimeMillis() & 0xfffffff);
        int flag;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            return PendingIntent.getBroadcast(context, requestCode, dismissIntent, flag);
        } else {
            flag = PendingIntent.FLAG_UPDATE_CURRENT;
            return PendingIntent.getBroadcast(context, requestCode, dismissIntent, flag);
        }
    }

    /**
     * Returns null when the string fails the URL pattern, when the connection or TLS setup fails,
     * or when the data does not decode as an image; the call blocks the calling thread until done.
     */
    public static Bitmap downloadBitmap(String urlString) {
        try {
            Pattern p = Pattern.compile("^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$");
            Matcher m = p.matcher(urlString);
            boolean matchFound = m.find();

            if (!matchFound)
                return null;

            URL url = new URL(urlString);
            HttpURLConnection connection;
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            // Creating the TLS socket factory can throw NoSuchAlgorithmException or
            // KeyManagementException, which end in the second catch and a null result.
            if (connection instanceof HttpsURLConnection)
                ((HttpsURLConnection) connection).setSSLSocketFactory(new TlsSocketFactory());
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONObject buildShownEventJson(Intent intent, long when) {
        // Without an action the notification was only shown
        return buildActionEventJson(intent, when, null);
    }

    /**
     * Produces a type 1 event with the action timestamp, msgId and trackId when present, and an
     * actionType of SHOWN, OPENED, DISMISSED or ACTION_TAKEN; e.g. a tap on a message "m1" gives
     * {"type":1,"actionTs":...,"msgId":"m1","actionType":"OPENED"}.
     */
    public static JSONObject buildActionEventJson(Intent intent, long when, ChabokNotificationAction action) {
        JSONObject published = new JSONObject();
        try {
            published.put("type", 1);
            published.put("actionTs", when);
            // Only JSONException is caught, so the intent must carry extras.
            String messageId = intent.getExtras().getString("messageId", null);
            Logger.debug(TAG, "-- MessageId is " + messageId);
            if (messageId != null)
                published.put("msgId", messageId);
            String cid = intent.getExtras().getString("trackId");
            Logger.debug(TAG, "-- trackId is " + cid);
            if (cid != null)
                published.put("trackId", cid);
            if (action == null) {
                published.put("actionType", "SHOWN");
            } else {
                if (action.actionID != null) // could be blank in case of dismissed
                    published.put("actionId", action.actionID);
                if (action.type == ChabokNotificationAction.ActionType.Opened) {
                    published.put("actionType", "OPENED");
                } else if (action.type == ChabokNotificationAction.ActionType.Dismissed) {
                    published.put("actionType", "DISMISSED");
                } else if (action.type == ChabokNotificationAction.ActionType.ActionTaken) {
                    published.put("actionType", "ACTION_TAKEN");
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return published;
    }

    /**
     * Round-trips through a string so removing type and dirty does not alter the object that is
     * also posted on the event bus.
     */
    public static void saveInfluence(final JSONObject published) {
        try {
            //Save as influence
            final JSONObject influence = new JSONObject(published.toString());
            influence.remove("type");
            influence.remove("dirty");
            DirtyDataStore.saveInfluence(influence);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean isDismissedIntent(Intent intent) {
        return intent != null && intent.getBooleanExtra("CHABOK_DISMISS_NOTIFICATION", false);
    }

    /**
     * Classifies an incoming intent as dismissed, action button or plain tap, in that order,
     * publishes the matching event, marks events dirty and saves influence; only then does
     * AdpPushClient decide whether the app should react by broadcasting, opening a URL or
     * launching an activity.
     */
    public static void handleClickNotification(Context context, Intent intent) {
        final long when = System.currentTimeMillis();
        final boolean isDismissed = isDismissedIntent(intent);
        final boolean actionButton = intent != null && intent.getBooleanExtra("CHABOK_ACTION_BUTTON", false);
        final boolean fromChabok = intent != null && intent.hasExtra("CHABOK_NOTIFICATION");
        // Intents without any of the three markers did not come from notifications built here and
        // are ignored.
        if (!isDismissed && !actionButton && !fromChabok) {
            Logger.debug(Logger.className, "----> It's not chabok intent :/ = " + intent);
            return;
        }

        final ChabokNotificationAction action = new ChabokNotificationAction();
        if (isDismissedIntent(intent)) {
            action.type = ChabokNotificationAction.ActionType.Dismissed;
            Logger.debug(Logger.className, "----> Notification dismissed " + intent.getExtras());
        } else if (intent != null && intent.getBooleanExtra("CHABOK_ACTION_BUTTON", false)) {
            action.type = ChabokNotificationAction.ActionType.ActionTaken;
            action.actionID = intent.getStringExtra("CHABOK_ACTION_ID");
            if (intent.hasExtra("CHABOK_ACTION_URL")) {
                action.actionUrl = intent.getStringExtra("CHABOK_ACTION_URL");
            }

            Logger.debug(Logger.className, "----> User tapped on ('" + intent.getStringExtra("CHABOK_ACTION_TITLE") + "') action with id = " + action.actionID + " from the notification");
        } else {
            action.type = ChabokNotificationAction.ActionType.Opened;
            if (intent.hasExtra("clickUrl")) {
                action.actionUrl = intent.getStringExtra("clickUrl");
            }
            Logger.debug(Logger.className, "----> " + "Notification was tapped on");
        }

        final JSONObject published = buildActionEventJson(intent, when, action);
        ChabokCommunicateEvent chanPubAndroid = new ChabokCommunicateEvent(published, ChabokCommunicateStatus.ClickedNotification);
        // Dismissals reuse the click event object with only the status changed.
        if (action.type == ChabokNotificationAction.ActionType.Dismissed)
            chanPubAndroid.status = ChabokCommunicateStatus.DismissedNotification;

        EventBus.getDefault().post(chanPubAndroid);
        DirtyDataStore.eventsDirty = true;
        saveInfluence(published);

        // notificationOpened returning false blocks every launch below; dismissals never launch
        // anything either way.
        boolean prevent = !AdpPushClient.get().notificationOpened(intent.getExtras(), action);
        if (!prevent && !isDismissedIntent(intent)) {
            if (action.type == ChabokNotificationAction.ActionType.ActionTaken) {
                // The broadcast uses the action id as its action and carries the original extras,
                // so app receivers can filter on the id; a URL on the action is opened afterwards.
                Intent actionIntent = new Intent();
                actionIntent.setAction(action.actionID);
                actionIntent.replaceExtras(intent);
                context.sendBroadcast(actionIntent);
                if (intent.hasExtra("CHABOK_ACTION_URL")) {
                    launchUrlFromIntent(context, intent, "CHABOK_ACTION_URL", "----> Start launch action url = ");
                }
                return;
            } else if (action.type == ChabokNotificationAction.ActionType.Opened
                    && intent.hasExtra("clickUrl")) {
                launchUrlFromIntent(context, intent, "clickUrl", "----> Start launch click url = ");
                return;
            }


            try {
                // With no URL to open, the activity chosen from the extras is started with
                // NEW_TASK, which a broadcast receiver context needs.
                final Class startActivity = AdpPushClient.get().getNotifActivityClass(intent.getExtras());
                final Intent appLaunchIntent = new Intent(context, startActivity);
                appLaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                Logger.debug(Logger.className, "----> Start launching activity = " + startActivity);
                context.startActivity(appLaunchIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Logger.debug(Logger.className, "-- prevent start activity = " + prevent + " , isDismissed = " + isDismissedIntent(intent));
        }
    }

    public static void launchUrlFromIntent(Context context, Intent intent, String key, String prefix) {
        try {
            String url = intent.getStringExtra(key);
            if (!url.contains("://")) {
                url = "http://" + url;
            }
            Intent urlIntent = new Intent(Intent.ACTION_VIEW);
            urlIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            urlIntent.setData(Uri.parse(url));
            Logger.debug(Logger.className, prefix + url);
            context.startActivity(urlIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Big text comes from the extras' body when extras exist, otherwise from the message's
     * notification body, else the notification text; applying it also raises priority to
     * PRIORITY_MAX.
     */
    public static void applyBigTextStyle(final ChabokNotification notification, final NotificationCompat.Builder builder) {
        try {
            String bigText = notification.getText();
            if (notification.getExtras() != null) {
                final Bundle extra = notification.getExtras();
                if (extra.containsKey("body")) {
                    bigText = extra.getString("body");
                }
            } else if (notification.getMessage() != null) {
                PushMessage message = notification.getMessage();
                if (message.getNotification() != null && message.getNotification().has("body")) {
                    bigText = message.getNotification().getString("body");
                }
            }
            if (bigText != null) {
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(bigText);
                builder.setStyle(bigTextStyle);
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Strips the file extension so the name matches a raw resource, e.g. "ding.mp3" becomes
     * "ding"; null or empty sound returns null.
     */
    public static String getSoundName(ChabokNotification notification) {
        String soundValue = notification.getSound();
        if (soundValue == null || soundValue.isEmpty())
            return null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(notification.getSound());
        if (null != extension && !extension.equals("")) {
            soundValue = soundValue.replace("." + extension, "");
        }
        return soundValue;
    }

    /**
     * Each value is put as its own object type; a key whose value JSONObject rejects, such as a
     * non-finite number, is dropped silently.
     */
    public static String bundleToJsonString(Bundle bundle) {
        JSONObject json = new JSONObject();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            try {
                json.put(key, bundle.get(key));
            } catch (JSONException e) {
                // Swallow the exception
            }
        }
        return json.toString();
    }

    /**
     * A null sound name, or one with no raw resource of that name, falls back to the device's
     * default notification ringtone; "null" and "nil" mean silence.
     */
    public static Uri getSoundUri(ChabokNotification notification, Context context) {
        String sound = getSoundName(notification);

        if (sound != null && (sound.contentEquals("null") || sound.contentEquals("nil")))
            return null;

        if (sound != null && (context.getResources().getIdentifier(sound, "raw", context.getPackageName()) != 0))
            return Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + sound);
        else
            return RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
    }

    /**
     * The fromChabok key alone marks a message as handled by this class; its value is not read.
     */
    public static boolean isChabokPushNotification(Map<String, String> data) {
        return data != null && data.containsKey("fromChabok");
    }

    public static boolean isChabokPushNotification(Bundle data) {
        return data != null && data.containsKey("fromChabok");
    }

    /**
     * When extras exist only they are checked, and the message payload is consulted only without
     * extras, mirroring applyBigTextStyle.
     */
    public static boolean hasMediaUrl(ChabokNotification note) {
        if (note.getExtras() != null)
            return note.getExtras().containsKey("mediaUrl");
        else if (note.getMessage() != null) {
            PushMessage message = note.getMessage();
            if (message.getNotification() != null)
                return message.getNotification().has("mediaUrl");
        }
        return false;
    }

    /**
     * Maps a collapse key to a display name: "public/news" gives "news", "private/default" or
     * "<userId>/promo" gives "Personal default" or "Personal promo", "<x>/<installationId>" gives
     * "This Device", a key without "/" comes back unchanged, and null gives "UNKNOWN".
     */
    public static String getTopicDisplayName(String collapseKey) {
        if (collapseKey != null) {
            String[] ser = collapseKey.split("/");
            String uuid = AdpPushClient.get().getInstallationId();
            String userId = AdpPushClient.get().getUserId();
            if (ser.length > 1) {
                if (ser[0].contentEquals("public")) {
                    return ser[1];
                } else if ((uuid != null) && (ser[1].contentEquals(uuid))) {
                    return "This Device";
                } else if (ser[0].contentEquals("private") || (userId != null) && ser[0].contentEquals(userId)) {
                    return "Personal " + ser[1];
                }
            }
            return ser[0];
        }
        return "UNKNOWN";
    }

    /**
     * Adds one button per array entry; each button's intent targets the receiver with its id,
     * title and optional URL, uses the array index as request code and the action id as intent
     * action, so buttons in one notification stay distinct PendingIntents.
     */
    public static void addActionButtons(NotificationCompat.Builder builder, JSONArray actions, Context context, String messageId,
                                        String trackId, Bundle bundle) throws JSONException {
        for (int i = 0; i < actions.length(); i++) {
            JSONObject action = actions.getJSONObject(i);
            String actionId = action.has("id") ? action.getString("id") : "";
            String actionTitle = action.has("title") ? action.getString("title") : "";
            // A missing or unknown icon name gives 0, which NotificationCompat.Action accepts as
            // no icon.
            int iconReId = action.has("icon") ? getDrawableId(action.getString("icon"), context) : 0;
            if (!(actionTitle.trim() == "") && !(actionId.trim() == "")) {
                Intent clickIntent = new Intent(context, ChabokNotificationOpenedReceiver.class);
                clickIntent.putExtra("CHABOK_ACTION_BUTTON", true);
                clickIntent.putExtra("CHABOK_ACTION_ID", actionId);
                clickIntent.putExtra("CHABOK_ACTION_TITLE", actionTitle);
                if (action.has("url")) {
                    clickIntent.putExtra("CHABOK_ACTION_URL", action
                            .getString("url"));
                }
                if (messageId != null) {
                    clickIntent.putExtra("messageId", messageId);
                }
                if (trackId != null) {
                    clickIntent.putExtra("trackId", trackId);
                }
                if (bundle != null) {
                    // Extras copied after messageId and trackId, so values under those keys in the
                    // bundle win.
                    clickIntent.putExtras(bundle);
                }
                clickIntent.putExtra("action_button", true);
                clickIntent.setAction(actionId);
                final PendingIntent actionIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    actionIntent = PendingIntent.getBroadcast(
                            context,
                            i,
                            clickIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                    );
                } else {
                    actionIntent = PendingIntent.getBroadcast(
                            context,
                            i,
                            clickIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );
                }
                NotificationCompat.Action notificationAction = new NotificationCompat.Action(iconReId, actionTitle, actionIntent);
                builder.addAction(notificationAction);

            }
        }
    }

    /**
     * Returns the parsed LED color, or Color.WHITE when the payload is null, the key is absent or
     * blank, or the value fails isValidHexColor; "ff0000" is prefixed to "#ff0000" and yields red.
     */
    public static int parseLedColor(JSONObject pushPayload) {
        if (pushPayload == null)
            return Color.WHITE;
        try {
            if (pushPayload.has("ledColor")) {
                String ledColor = pushPayload.getString("ledColor");
                if (ledColor != null && !ledColor.trim().equals("")) {
                    String sHexColor = ledColor;
                    if (!sHexColor.startsWith("#")) {
                        sHexColor = "#" + sHexColor;
                    }
                    if (isValidHexColor(sHexColor)) {
                        int iColor = Color.parseColor(sHexColor);
                        return iColor;
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Color.WHITE;
    }

    /**
     * Accepts "#" followed by exactly six or three hex digits in either case, e.g. "#A1b2C3" or
     * "#fff"; "#ff00ff80" and values without "#" are rejected.
     */
    public static boolean isValidHexColor(String sHexColor) {
        if (sHexColor == null) {
            return false;
        }
        Pattern p = Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$");
        Matcher m = p.matcher(sHexColor);
        return m.matches();
    }

    /**
     * Returns 0 for null, for a trimmed name that is a single digit, or when no drawable of that
     * name exists in the app package; otherwise the resource id.
     */
    public static int getDrawableId(String imageName, Context context) {
        if (imageName == null)
            return 0;
        imageName = imageName.trim();
        if (!(imageName != null && !imageName.matches("^[0-9]"))) {
            return 0;
        }
        Resources res = context.getResources();
        int resID = 0;
        if (res != null) {
            String packageName = context.getPackageName();
            if (packageName != null)
                resID = res.getIdentifier(imageName, "drawable", packageName);

        }
        if (resID != 0) {
            return resID;
        } else {
            return 0;
        }
    }

    /**
     * The silhouette icon comes from AdpPushClient and is the default small icon for every
     * notification.
     */
    public static int getNotificationIcon() {
        return AdpPushClient.get().getNotificationIconSilhouette();
    }

    /**
     * Delegates to the static pipeline with the application context, which outlives the service.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        onMessageReceived(remoteMessage, getApplicationContext());
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        refreshToken(s, getApplicationContext());
    }

    /**
     * Skips work when the SDK or push is disabled, the token or context is null, or the token
     * equals the stored deviceToken ignoring case; otherwise it posts a DeviceToken event tagged
     * with this class as source and re-subscribes every topic not starting with "private/".
     */
    public static void refreshToken(String token, Context context) {
        if (AdpPushClient.isDisabledSdk()) {
            return;
        }

        if (!AdpPushClient.get().isEnabledPushNotification()) {
            return;
        }

        if (token == null) {
            Logger.warn(TAG, "Push notification token is null. Please provide valid token");
            return;
        }
        if (context == null) {
            Log.e(TAG, "The context parameter is null in refreshToken method");
            return;
        }
        final String reTokenId = token;
        String deviceToken = JsonValues.getPreferences(context).getString("deviceToken", null);

        if ((reTokenId != null && reTokenId.equalsIgnoreCase(deviceToken))) {
            Logger.info(TAG, "GOT same token, don't update installation");
            return;
        }

        Logger.debug(TAG, "FCM Registration Token is refreshed\n\n");

        DeviceToken internalEvent = new DeviceToken(ScrambledString.of(reTokenId));
        internalEvent.source = ChabokFirebaseMessaging.class.getCanonicalName();
        EventBus.getDefault().post(internalEvent);

        for (String topic : AdpPushClient.get().getSubscriptions()) {
            if (topic.startsWith("private/"))
                continue;
            subscribe(topic);
        }
    }

    @Subscribe
    public void onEvent(final createNotificationEvent e) {
        Log.w(TAG, "Should? Notify FCM message (canNotify,isCanceled): " + false + "," + false);
        throw new NullPointerException();
    }

    /**
     * Maps the stored topic name to a messaging topic: "public/news" becomes "news", and "default"
     * or "public/default" becomes "chabok"; the result is always true because the subscription
     * task is not awaited.
     */
    public static void subscribe(final String topic) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(final Void... params) {
                // Splits anywhere on "public/", so "x/public/y" also maps to "y", while a topic
                // with "public/" twice yields three parts and keeps the first.
                String[] ser = topic.split("public/");
                String thisTopic = ser[0];
                if (ser.length == 2) {
                    thisTopic = ser[1];
                }
                if (thisTopic.equalsIgnoreCase("default")) {
                    thisTopic = "chabok";
                }

                FirebaseMessaging.getInstance().subscribeToTopic(thisTopic);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null, null, null);
    }

    /**
     * Uses the same topic mapping as subscribe so a topic is removed under the name it was added
     * with; failures are only logged.
     */
    public static void unsubscribe(final String topic) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(final Void... params) {
                try {
                    String[] ser = topic.split("public/");
                    String thisTopic = ser[0];
                    if (ser.length == 2) {
                        thisTopic = ser[1];
                    }
                    if (thisTopic.equalsIgnoreCase("default")) {
                        thisTopic = "chabok";
                    }

                    FirebaseMessaging.getInstance().unsubscribeFromTopic(thisTopic);
                } catch (Exception e) {
                    Logger.error(TAG, "Error subscribing to firebase", e);
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null, null, null);

    }

    /**
     * Unregisters before the superclass teardown, matching the registration made in the
     * constructor.
     */
    @Override
    public void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }
}
