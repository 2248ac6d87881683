/*
 * Collects notification-channel settings through chainable setters. On API 26 and later,
 * buildChannel creates the channel with a capitalised name, a sound and an optional light,
 * registers it with the NotificationManager and returns it. On earlier versions it only logs and
 * returns null, so callers must handle a null channel.
 */
package app.push.internal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

public final class NotificationChannelBuilder {

    /**
     * The value -1 means no light; setLightColor with any other value makes buildChannel enable
     * lights in that colour.
     */
    public int lightColor=-1;
    public String soundName;
    public int importance;
    public String channelId;
    public String channelName;
    public Context context;

    /**
     * Constructor
     * @param channelId channel id for identify and create channel
     */
    public NotificationChannelBuilder(String channelId, Context context) {
        // Importance starts high; setImportanceDefault restores the same value.
        this.importance = NotificationManager.IMPORTANCE_HIGH;
        this.context = context;
        this.channelId = channelId;
    }

    /**
     * Build channel
     * @return created channel it may be null
     */
    public final NotificationChannel buildChannel() {
        String id = channelId;
        String name = channelName;
        int importance = this.importance;
        String soundName = this.soundName;
        int lightColor = this.lightColor;
        NotificationChannel channel = null;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Requires a non-empty channelName: "news" becomes "News", while null or "" makes this
            // line throw.
            name = name.substring(0, 1).toUpperCase() + name.substring(1);
            channel = new NotificationChannel(id, name, importance);
            // The device's default notification sound is used unless soundName names a raw
            // resource.
            Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
            AudioAttributes attributes = null;
            AudioAttributes.Builder builder = new AudioAttributes.Builder();
            builder.setUsage(AudioAttributes.USAGE_NOTIFICATION);
            builder.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);
            attributes = builder.build();
            if (soundName != null) {
                int resourceId = context.getResources().getIdentifier(soundName, "raw", context.getPackageName());
                boolean isfound = resourceId != 0;
                if (isfound) {
                    StringBuilder builder1 = new StringBuilder("android.resource://");
                    uri = Uri.parse(builder1.append(context.getPackageName()).append("/raw/").append(soundName).toString());
                }
            }
            if (attributes != null) {
                // The literal names "null" and "nil" silence the channel; any other name, or no
                // name, plays uri with notification usage attributes.
                if (soundName != null)
                    if (soundName.contentEquals("null") || soundName.contentEquals("nil"))
                        channel.setSound(null, null);
                    else
                        channel.setSound(uri, attributes);
                else
                        channel.setSound(uri, attributes);

            }

            if (lightColor != -1) {
                channel.enableLights(true);
                channel.setLightColor(lightColor);
            }
            // Without a NotificationManager, the channel is still returned but is not registered
            // with the system.
            if (notificationManager != null)
                notificationManager.createNotificationChannel(channel);

        }else
            Logger.debug("AdpPushLibrary","Couldn't create notification channel, because is require api level 26");
        return channel;
    }

    /**
     * Set light color for notification
     * @param lightColor integer light color
     * @return self for easy using
     */
    public final NotificationChannelBuilder setLightColor(int lightColor) {
        this.lightColor = lightColor;
        return this;
    }


    /**
     * Set sound name for notification
     * @param soundName sound name
     * @return self for easy using
     */
    public final NotificationChannelBuilder setSoundName(String soundName) {
        this.soundName = soundName;
        return this;
    }

    /**
     * Set channel name
     * @param name channel name
     * @return self for easy using
     */
    public final NotificationChannelBuilder setChannelName(String name) {
        this.channelName = name;
        return this;
    }

    /**
     * Reset importance to the builder's default (high)
     * @return self for easy using
     */
    public final NotificationChannelBuilder setImportanceDefault() {
        this.importance = NotificationManager.IMPORTANCE_HIGH;
        return this;
    }

}
