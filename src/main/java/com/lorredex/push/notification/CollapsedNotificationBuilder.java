/*
 * Fills the collapsed notification layout as a RemoteViews object. The setters record each value
 * and, when the layout exists, apply it to the view at once. buildCollapsedView then reapplies
 * everything from the stored fields and returns that same instance. In the layout, the body text
 * goes into mTitle and the title into mContent, and up to three action buttons come from
 * NotificationViews.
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

public final class CollapsedNotificationBuilder {
  public int textColor = Color.WHITE;
  public RemoteViews collapsedView;
  public CharSequence title;
  public Bitmap largeIcon;
  public String body;
  public ArrayList<NotificationCompat.Action> actions;
  public Context context;

  /**
   * With a null context no layout is inflated. Every setter then only stores its value, and
   * buildCollapsedView returns null.
   */
  public CollapsedNotificationBuilder(Context context) {
    this.context = context;
    if (this.context != null) {
      collapsedView = new RemoteViews(context.getPackageName(), R.layout.v25_flat_collapsed);
    } else {
      Log.e(AdpPushClient.TAG, "Builder: context is null");
    }
  }

  public CollapsedNotificationBuilder setTitle(CharSequence title) {
    this.title = title;
    if (collapsedView == null) {
      Log.e(AdpPushClient.TAG, "setTitle: mCollapseView is null");
      return this;
    }
    if (title != null) {
      collapsedView.setTextViewText(R.id.mTitle, title);
    } else {
      collapsedView.setViewVisibility(R.id.mTitle, View.GONE);
    }
    return this;
  }

  public RemoteViews buildCollapsedView() {
    if (collapsedView == null) {
      Log.e(AdpPushClient.TAG, "remoteViewsBuilder: mCollapseView is null");
      return null;
    }

    // Align the text by the reading direction of the body.
    boolean nullBodyDirection = true;
    // Bidi.isLeftToRight is true only when the whole body runs left to right. For example, "Hello"
    // gives START, while Hebrew text, or English mixed with Hebrew, gives END. A null body counts
    // as left to right.
    if (body != null) {
      nullBodyDirection = new Bidi((body.toString()), Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT).isLeftToRight();
    }
    if (nullBodyDirection) {
      collapsedView.setInt(R.id.mTitle, "setGravity", Gravity.START);
    } else {
      collapsedView.setInt(R.id.mTitle, "setGravity", Gravity.END);
    }

    // On API 23 and below, mTitle gets 10dp of padding on the left, top and right. At density 2.0
    // that is (int)(10 * 2.0 + 0.5) = 20 px.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
      int dps = 10;
      if (collapsedView == null) {
        Log.e(AdpPushClient.TAG, "remoteViewsBuilder: mCollapseView is null");
      } else {
        final float scale = context.getResources().getDisplayMetrics().density;
        int pixels = (int) (dps * scale + 0.5f);
        collapsedView.setViewPadding(R.id.mTitle, pixels, pixels, pixels, 0);
      }
    }

    if (body == null) {
      collapsedView.setViewVisibility(R.id.mTitle, View.GONE);
    } else {
      collapsedView.setTextViewText(R.id.mTitle, body);
    }

    // An empty or blank title hides mContent. It also resets mTitle's padding to top only, which
    // replaces the API 23 padding set above, so left and right become 0.
    if (title == null || title.toString().trim().length() == 0) {
      collapsedView.setViewVisibility(R.id.mContent, View.GONE);
      int dps = 10;
      final float scale = context.getResources().getDisplayMetrics().density;
      int pixels = (int) (dps * scale + 0.5f);
      collapsedView.setViewPadding(R.id.mTitle, 0, pixels, 0, 0);
    } else {
      collapsedView.setTextViewText(R.id.mContent, title);
    }

    // mTitle's final visibility depends only on body, so a view hidden by setTitle(null) shows
    // again when a body is set.
    collapsedView.setViewVisibility(R.id.mTitle, body == null ? View.GONE : View.VISIBLE);
    // The big image view is always hidden in the collapsed layout.
    collapsedView.setViewVisibility(R.id.mBigImg, View.GONE);

    if (largeIcon != null) {
      if (nullBodyDirection) {
        collapsedView.setImageViewBitmap(R.id.mLargeIcon, largeIcon);
        collapsedView.setViewVisibility(R.id.mLargeIcon, View.VISIBLE);
      } else {
        collapsedView.setImageViewBitmap(R.id.mLargeIcon, largeIcon);
        collapsedView.setViewVisibility(R.id.mLargeIcon, View.VISIBLE);
      }
    }

    // Gravity is applied again after the text and visibility changes, using the same direction as
    // before.
    collapsedView.setInt(R.id.mTitle, "setGravity", nullBodyDirection ? Gravity.START : Gravity.END);

    if (actions == null || actions.isEmpty()) {
      collapsedView.setViewVisibility(R.id.mActionLayoutContent, View.GONE);
    } else {
      // At most three actions are shown; with five actions only the first three get buttons.
      int maxActionImage = Math.min(actions.size(), 3);
      for (int i = 0; i < maxActionImage; i++) {
        NotificationCompat.Action action = actions.get(i);
        // addView appends to the shared view, so each further build call adds the buttons again.
        collapsedView.addView(R.id.mActionLayoutContent, NotificationViews.createActionView(action, textColor, context));
      }
    }

    return collapsedView;
  }

  public CollapsedNotificationBuilder setLargeIcon(Bitmap largeIcon) {
    this.largeIcon = largeIcon;
    if (collapsedView == null) {
      Log.e(AdpPushClient.TAG, "setLargeIcon: mCollapseView is null");
      return this;
    }
    if (largeIcon == null) {
      collapsedView.setViewVisibility(R.id.mLargeIcon, View.GONE);
      collapsedView.setViewVisibility(R.id.mFlatBigImage, View.GONE);
    }
    return this;
  }

  public CollapsedNotificationBuilder setBody(CharSequence body) {
    // body must be non-null, since toString is called on it. The stored field has line separators
    // replaced by spaces.
    this.body = body.toString().replace(java.lang.System.getProperty("line.separator"), " ");
    if (collapsedView == null) {
      Log.e(AdpPushClient.TAG, "setBody: mCollapseView is null");
      return this;
    }
    // The view gets the raw argument here; buildCollapsedView later writes the flattened field
    // over it.
    collapsedView.setTextViewText(R.id.mTitle, body);
    return this;
  }

  public CollapsedNotificationBuilder setTextColor(int textColor) {
    this.textColor = textColor;
    return this;
  }

  public CollapsedNotificationBuilder setActions(ArrayList<NotificationCompat.Action> actions) {
    this.actions = actions;
    return this;
  }
}
