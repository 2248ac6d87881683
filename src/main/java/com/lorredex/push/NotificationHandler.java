package com.lorredex.push;

import androidx.core.app.NotificationCompat;

/**
 * Default implementations to handle operations for notification.
 */
public class NotificationHandler
{
	/**
	 * Control accept or reject presenting a notification.
	 * 
	 * @param notification
	 *            entity object of notification.
	 */
	public boolean buildNotification(ChabokNotification notification, NotificationCompat.Builder builder)
	{
		// The default accepts every notification; subclasses return false to reject presenting it.
		return true;
	}

	/**
	 * Control proceed or cancel opening the notification.
	 * 
	 * @param notification
	 *            entity object of notification.
	 * @param action
	 *            action that clicked. Extend {@link ChabokNotificationAction} for your own action
	 *            and disable default SDK action for notifications.
	 *            <p>
	 *            Default action is <code>ActivityAction</code>
	 * 
	 */
	public boolean notificationOpened(ChabokNotification notification,
			ChabokNotificationAction action)
	{
		// The default lets every click proceed.
		return true;
	}

	/**
	 * get the class that have to be created as activity window when clicked on notification.<br>
	 * A notification can open a screen in app.
	 */
	public Class getActivityClass(ChabokNotification notification)
	{
		// Null means no activity class is chosen by default.
		return null;
	}
}
