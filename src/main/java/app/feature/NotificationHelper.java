/*
 * Builds and posts a high-priority notification that, when tapped, opens either a link or the
 * splash screen. The tap target depends on action. On Android 8 and later the channel is created
 * first. Each post gets an id from the current time plus a random offset, so earlier notifications
 * are normally kept rather than replaced.
 */
package app.feature;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import kotlin.random.RandomKt;
import kotlin.ranges.IntRange;
import androidx.core.app.NotificationCompat.BigTextStyle;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import kotlin.random.Random;

import com.pelrezo.instashop.R;
import com.pelrezo.instashop.ui.splash.SplashActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Objects;

public final class NotificationHelper {
   public final void showNotification(Context context, String title, String text, String action, String link) {
      Intent intent;
      // Only "open_link" opens the link; "main_page" and any other action, null included, open
      // SplashActivity.
      if (Objects.equals(action, "open_link")) {
         intent = new Intent("android.intent.action.VIEW", Uri.parse(link));
      } else if (Objects.equals(action, "main_page")) {
         intent = new Intent(context, SplashActivity.class);
      } else {
         intent = new Intent(context, SplashActivity.class);
      }

      // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
      intent.addFlags(603979776);
      intent.putExtra("FROM_NOTIFICATION", true);
      int sdkInt = Build.VERSION.SDK_INT;
      // FLAG_IMMUTABLE from API 31 on, FLAG_UPDATE_CURRENT before
      PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, sdkInt >= 31 ? 67108864 : 134217728);

      if (sdkInt >= 26) {
         // Importance 4 is IMPORTANCE_HIGH. Re-creating an existing channel with the same id does
         // not reset its importance, so running this on every post keeps the user's channel
         // settings.
         NotificationChannel channel = new NotificationChannel("CHANNEL_ID_85224", "notification", 4);
         channel.setDescription("notification");
         context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
      }

      NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "CHANNEL_ID_85224");
      builder.setSmallIcon(R.mipmap.ic_notification_logo);
      builder.setContentTitle(title);
      builder.setContentText(text);
      BigTextStyle style = new BigTextStyle();
      style.bigText(text);
      builder.setStyle(style);
      builder.setContentIntent(pendingIntent);
      builder.setAutoCancel(true);
      builder.setSound((Uri)null);
      // 1 is PRIORITY_HIGH, which orders notifications on versions that have no channels.
      builder.setPriority(1);
      Notification pending = builder.build();
      // DEFAULT_ALL
      pending.defaults = -1;
      // FLAG_SHOW_LIGHTS
      pending.flags |= 1;
      NotificationManagerCompat sender = NotificationManagerCompat.from(context);
      Date now = new Date();
      // The stamp is the day of month and the time to the second. For example, the 7th at 14:03:09
      // gives "07140309", parsed as 7140309. The largest stamp, 31235959, plus an offset of at
      // most 100000, still fits in an int.
      String stamp = (new SimpleDateFormat("ddHHmmss", Locale.US)).format(now);
      int id = Integer.parseInt(stamp);
      IntRange range = new IntRange(0, 100000);
      Random.Default random = Random.Default;
      int offset;
      try {
         // IntRange is inclusive, so the offset runs from 0 to 100000. nextInt throws
         // IllegalArgumentException only for an empty range, and this range is not empty.
         offset = RandomKt.nextInt(random, range);
      } catch (IllegalArgumentException e) {
         throw new NoSuchElementException(e.getMessage());
      }
      // Two posts within the same second collide only if they draw the same offset, and then the
      // later one replaces the earlier.
      id += offset;
      Notification notification = pending;
      Bundle extras = notification.extras;
      boolean useSideChannel;
      // NotificationManagerCompat.notify sends a notification with the side-channel extra through its
      // queue (cancelling any posted one with this id) and posts any other directly; both take a null
      // tag.
      if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
         useSideChannel = true;
      } else {
         useSideChannel = false;
      }

      if (useSideChannel) {
         sender.notify((String)null, id, notification);
      } else {
         sender.notify((String)null, id, notification);
      }

   }
}
