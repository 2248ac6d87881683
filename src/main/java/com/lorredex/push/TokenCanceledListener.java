/*
 * Reports a cancelled token fetch by posting an error DeviceToken with code 202 and message
 * "CANCELED" on the default EventBus, then logging a warning.
 */
package com.lorredex.push;

import org.greenrobot.eventbus.EventBus;

import com.google.android.gms.tasks.OnCanceledListener;

import app.push.internal.Logger;
import app.push.internal.ScrambledString;

public final class TokenCanceledListener implements OnCanceledListener
{
	public final boolean isDevelopment;

	public TokenCanceledListener(boolean isDevelopment)
	{
		this.isDevelopment = isDevelopment;
	}

	@Override
	public final void onCanceled()
	{
		DeviceToken obj = new DeviceToken(ScrambledString.of("---"), "CANCELED", 202);
		obj.source = AdpPushClient.class.getCanonicalName();
		// Development mode gives production false; otherwise production is true.
		obj.production = isDevelopment ? false : true;

		EventBus.getDefault().post(obj);

		Logger.warn(AdpPushClient.TAG, "Canceled get DeviceToken ");
	}
}
