package com.lorredex.push;

import a.k_2;

import k5.d_2;
import k5.i_2;

import app.push.internal.Logger;
import app.push.internal.ScrambledString;

/**
 * Publishes a DeviceToken for every task outcome: code 201 on failure, code 200 when the task
 * succeeds but the token is null, otherwise the real token.
 */
public final class DeviceTokenCallback implements d_2<String>
{
	public final boolean isDevelopment;

	public DeviceTokenCallback(boolean isDevelopment)
	{
		this.isDevelopment = isDevelopment;
	}

	@Override
	public final void d(i_2<String> task)
	{
		if (!task.n())
		{
			// An empty message is used when the failed task carries no exception.
			String exception = task.i() != null ? task.i().getMessage() : "";
			DeviceToken obj = new DeviceToken(ScrambledString.of("---"), exception, 201);
			obj.source = AdpPushClient.class.getCanonicalName();
			// production is always the inverse of isDevelopment.
			obj.production = isDevelopment ? false : true;

			k_2.b().d(obj);

			Logger.error(AdpPushClient.TAG, "ERROR DeviceToken ", task.i());
		}
		else if (task.j() == null)
		{
			DeviceToken obj = new DeviceToken(ScrambledString.of("---"),
					"Token is null for unknown reason.",
					200);
			obj.source = AdpPushClient.class.getCanonicalName();
			obj.production = isDevelopment ? false : true;

			k_2.b().d(obj);
		}
		else
		{
			ScrambledString scrambledString = ScrambledString.of(task.j());

			DeviceToken obj = new DeviceToken(scrambledString);
			obj.source = AdpPushClient.class.getCanonicalName();
			obj.production = isDevelopment ? false : true;

			k_2.b().d(obj);

			Logger.debug(AdpPushClient.TAG, "DeviceToken task is successful ~> " + scrambledString);
		}
	}
}
