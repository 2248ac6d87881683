/*
 * Makes the RemoteViews button for a notification action, and converts dp to pixels for both
 * builders. createActionView draws the action's icon into a bitmap, tinted with the text color,
 * and sets the title and the click intent. If the icon resource is missing, the image is hidden
 * and the text gets extra padding instead.
 */
package com.lorredex.push.notification;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RemoteViews;

import com.lorredex.push.R;

import androidx.core.app.NotificationCompat;

public final class NotificationViews {
  public static RemoteViews createActionView(NotificationCompat.Action action, int textColor, Context context) {

    final boolean isPendingIntentNull = action.actionIntent == null;

    RemoteViews button = new RemoteViews(context.getPackageName(), R.layout.v25_flat_action);

    Bitmap img;

    // Render the icon drawable into a bitmap, tinted with the text color when one is set.
    int iconId = action.icon;
    try {
      // Only Resources.NotFoundException is caught; any other failure while drawing the icon
      // leaves this method.
      Drawable drawable = context.getResources().getDrawable(iconId, context.getTheme());
      int width = drawable.getIntrinsicWidth();
      int height = drawable.getIntrinsicHeight();
      // The bitmap has the drawable's intrinsic size. SRC_IN keeps the icon's shape but replaces
      // its colors with textColor.
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      drawable.setBounds(0, 0, width, height);
      // A textColor of 0 leaves the icon in its own colors. White, the default, still tints it.
      if (textColor != 0) {
        drawable.mutate().setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));
      }
      drawable.draw(new Canvas(bitmap));
      img = bitmap;
    } catch (Resources.NotFoundException e) {
      e.printStackTrace();
      img = null;
    }

    if (img != null) {
      button.setImageViewBitmap(R.id.mActionImg, img);
      button.setViewVisibility(R.id.mActionImg, View.VISIBLE);
    } else {
      button.setViewVisibility(R.id.mActionImg, View.GONE);
      // Without an icon, the text gets 20dp of padding on the sides and 5dp above and below, for
      // example 40 and 10 px at density 2.0.
      button.setViewPadding(R.id.mActionTxt, dpToPx(20, context), dpToPx(5, context), dpToPx(20, context), dpToPx(5, context));
    }

    // Set text of the action.
    if (textColor != Color.WHITE) {
      button.setTextColor(R.id.mActionTxt, textColor);
    }
    button.setTextViewText(R.id.mActionTxt, action.title);

    // Attach the click intent when the action has one.
    if (!isPendingIntentNull) {
      button.setOnClickPendingIntent(R.id.mActionLayout, action.actionIntent);
    }

    button.setContentDescription(R.id.mActionTxt, action.title);

    return button;
  }

  public static int dpToPx(int dp, Context context) {
    // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 20dp at density 1.5
    // gives 30.5, which becomes 30, and 10dp at 2.75 gives 28.
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    return (int) ((dp * displayMetrics.density) + 0.5f);
  }
}
