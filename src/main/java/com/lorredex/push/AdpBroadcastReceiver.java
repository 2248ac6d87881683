/*
 * Restarts the push service when the device finishes booting or when the restart action for this
 * package arrives, but only if the push client reports that it should be sticky.
 */
package com.lorredex.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.push.internal.Logger;

public class AdpBroadcastReceiver extends BroadcastReceiver
{
   public static final String TAG = "com.lorredex.push.AdpBroadcastReceiver";

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		if (intent
				.getAction()
				.equalsIgnoreCase(
						"android.intent.action.BOOT_COMPLETED") || intent.getAction().equalsIgnoreCase("com.lorredex.push.service.RESTART"))
		{
			Logger.info(TAG,
					"AdpBroadcastReceiver is starting push service for " + intent.getAction());
			
			// Without stickiness the action is logged and nothing is started.
			if (AdpPushClient.get().shouldBeSticky()) {
				PushService.sendAction(context, "START");
			}
		}

	}
}
