/*
 * Fills the expanded notification layout as a RemoteViews object, which can also show a big image.
 * The setters record each value and apply it to the current view. buildExpandedView reapplies
 * everything from the fields and returns the view. The body goes into mTitle, the title into
 * mContent, and up to three action buttons come from NotificationViews. Without a big image, the
 * build starts from a freshly inflated layout, so only the stored fields shape the result.
 */
package com.lorredex.push.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.R;

import androidx.core.app.NotificationCompat;

import java.text.Bidi;
import java.util.ArrayList;

public final class ExpandedNotificationBuilder {

  public int textColor = Color.WHITE;
  public RemoteViews expandedView;
  public CharSequence title;
  public Bitmap bigImage;
  public Bitmap largeIcon;
  public CharSequence body;
  public ArrayList<NotificationCompat.Action> actions;
  public Context context;

  /**
   * With a null context no layout is inflated. The setters then only store values, and
   * buildExpandedView returns null.
   */
  public ExpandedNotificationBuilder(Context context) {
    this.context = context;

    if (this.context != null) {
      expandedView = new RemoteViews(context.getPackageName(), R.layout.v25_flat_expanded);
    } else {
      Log.e(AdpPushClient.TAG, "Builder: context is null");
    }
  }

  public ExpandedNotificationBuilder setLargeIcon(Bitmap largeIcon) {
    this.largeIcon = largeIcon;
    if (expandedView == null) {
      Log.e(AdpPushClient.TAG, "setLargeIcon: mCollapseView is null");
      return this;
    }
    if (largeIcon == null) {
      expandedView.setViewVisibility(R.id.mLargeIcon, View.GONE);
      expandedView.setViewVisibility(R.id.mFlatBigImage, View.GONE);
    }
    return this;
  }

  public ExpandedNotificationBuilder setTitle(CharSequence title) {
    this.title = title;
    if (expandedView == null) {
      Log.e(AdpPushClient.TAG, "setTitle: mExpandedView is null");
      return this;
    }
    if (title != null) {
      expandedView.setTextViewText(R.id.mTitle, title);
      expandedView.setViewVisibility(R.id.mTitle, View.VISIBLE);
    } else expandedView.setViewVisibility(R.id.mTitle, View.GONE);
    return this;
  }

  public RemoteViews buildExpandedView() {
    if (expandedView == null) {
      Log.e(AdpPushClient.TAG, "remoteViewsBuilder: mExpandedView is null");
      return null;
    }

    // With no big image the layout is inflated anew, which drops every change the setters made to
    // the old view, such as the views setLargeIcon(null) hid. The text, images and visibility
    // below are rebuilt from the fields.
    if (bigImage == null) {
      expandedView = new RemoteViews(context.getPackageName(), R.layout.v25_flat_expanded);
    }

    // Align the text by the reading direction of the body.
    boolean nullBodyDirection = true;
    // Bidi.isLeftToRight is true only when the whole body runs left to right, so mixed or
    // right-to-left text gets END gravity. A null body counts as left to right.
    if (body != null) {
      nullBodyDirection = new Bidi((body.toString()), Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT).isLeftToRight();
    }
    if (nullBodyDirection) {
      expandedView.setInt(R.id.mTitle, "setGravity", Gravity.START);
    } else {
      expandedView.setInt(R.id.mTitle, "setGravity", Gravity.END);
    }

    // On API 23 and below, mTitle gets 10dp of padding on three sides, for example 20 px at
    // density 2.0.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
      int dps = 10;
      if (expandedView == null) {
        Log.e(AdpPushClient.TAG, "remoteViewsBuilder: mExpandedView is null");
      } else {
        int pixels = NotificationViews.dpToPx(dps, context);
        expandedView.setViewPadding(R.id.mTitle, pixels, pixels, pixels, 0);
      }
    }

    if (body == null) {
      expandedView.setViewVisibility(R.id.mTitle, View.GONE);
    } else {
      expandedView.setTextViewText(R.id.mTitle, body);
    }

    // A blank or null title hides mContent. It also sets top-only padding on mTitle, which
    // replaces the API 23 padding above.
    if (title == null || title.toString().trim().length() == 0) {
      expandedView.setViewVisibility(R.id.mContent, View.GONE);
      int dps = 10;
      final float scale = context.getResources().getDisplayMetrics().density;
      int pixels = (int) (dps * scale + 0.5f);
      expandedView.setViewPadding(R.id.mTitle, 0, pixels, 0, 0);
    } else {
      expandedView.setTextViewText(R.id.mContent, title);
    }

    // Together with the visibility call below, this makes mBigImg visible exactly when a bitmap is
    // set.
    if (bigImage == null) {
      expandedView.setViewVisibility(R.id.mBigImg, View.GONE);
    } else {
      expandedView.setImageViewBitmap(R.id.mBigImg, bigImage);
    }

    // The final visibility of mTitle follows body alone, overriding the earlier setTitle and
    // setBody calls.
    expandedView.setViewVisibility(R.id.mTitle, body == null ? View.GONE : View.VISIBLE);
    expandedView.setViewVisibility(R.id.mBigImg, bigImage == null ? View.GONE : View.VISIBLE);

    if (largeIcon != null) {
      if (nullBodyDirection) {
        expandedView.setImageViewBitmap(R.id.mLargeIcon, largeIcon);
        expandedView.setViewVisibility(R.id.mLargeIcon, View.VISIBLE);
      } else {
        expandedView.setImageViewBitmap(R.id.mLargeIcon, largeIcon);
        expandedView.setViewVisibility(R.id.mLargeIcon, View.VISIBLE);
      }
    }

    expandedView.setInt(R.id.mTitle, "setGravity", nullBodyDirection ? Gravity.START : Gravity.END);

    // No actions hides the button row. Otherwise at most three buttons are appended, for example
    // three out of five actions.
    if (actions == null || actions.isEmpty()) {
      expandedView.setViewVisibility(R.id.mActionLayoutContent, View.GONE);
    } else {
      int maxActionImage = Math.min(actions.size(), 3);
      for (int i = 0; i < maxActionImage; i++) {
        NotificationCompat.Action action = actions.get(i);
        // When the view was not reinflated, addView appends to it, so a second build adds the
        // buttons again.
        expandedView.addView(R.id.mActionLayoutContent, NotificationViews.createActionView(action, textColor, context));
      }
    }

    return expandedView;
  }

  public ExpandedNotificationBuilder setBigImage(Bitmap bigImage) {
    this.bigImage = bigImage;
    if (expandedView == null) {
      Log.e(AdpPushClient.TAG, "setImage: mExpandedView is null");
      return this;
    }
    if (bigImage != null) {
      expandedView.setImageViewBitmap(R.id.mBigImg, bigImage);
      expandedView.setViewVisibility(R.id.mBigImg, View.VISIBLE);
    } else expandedView.setViewVisibility(R.id.mBigImg, View.GONE);
    return this;
  }

  public ExpandedNotificationBuilder setBody(CharSequence body) {
    // Unlike the collapsed builder, the body is stored as given, line separators included.
    this.body = body;
    if (expandedView == null) {
      Log.e(AdpPushClient.TAG, "setBody: mExpandedView is null");
      return this;
    }
    expandedView.setTextViewText(R.id.mTitle, body);
    expandedView.setViewVisibility(R.id.mTitle, View.VISIBLE);
    return this;
  }

  public ExpandedNotificationBuilder setTextColor(int textColor) {
    this.textColor = textColor;
    return this;
  }

  public ExpandedNotificationBuilder setActions(ArrayList<NotificationCompat.Action> actions) {
    this.actions = actions;
    return this;
  }
}
