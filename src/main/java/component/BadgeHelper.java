/*
 * Static helper that sets a notification's number; the private constructor keeps it from being
 * instantiated.
 */
package component;

import android.app.Notification;

/** Puts the app's unread count on a notification, which launchers show as the icon badge. */
public final class BadgeHelper {

    private BadgeHelper() {
    }

    public static void applyCount(Notification notification, int count) {
        notification.number = count;
    }
}
