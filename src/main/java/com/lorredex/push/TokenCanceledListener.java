package com.lorredex.push;

import a.k_2;

import k5.c_2;

import app.push.internal.Logger;
import app.push.internal.ScrambledString;

public final class TokenCanceledListener implements c_2
{
	public final boolean isDevelopment;

	public TokenCanceledListener(boolean isDevelopment)
	{
		this.isDevelopment = isDevelopment;
	}

	@Override
	public final void a()
	{
		// Cancellation is reported as an error token with code 202, next to the 200 and 201 codes
		// used by DeviceTokenCallback.
		DeviceToken obj = new DeviceToken(ScrambledString.of("---"), "CANCELED", 202);
		obj.source = AdpPushClient.class.getCanonicalName();
		obj.production = isDevelopment ? false : true;

		k_2.b().d(obj);

		Logger.warn(AdpPushClient.TAG, "Canceled get DeviceToken ");
	}
}
