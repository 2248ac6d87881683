/*
 * Turns the result of a token fetch task into a DeviceToken posted on the default EventBus. A
 * failed task yields code 201 with the exception message, a null result yields code 200, and a
 * present result yields a token with no error code. Every case sets the source to the client class
 * name and sets production to the opposite of isDevelopment.
 */
package com.lorredex.push;

import org.greenrobot.eventbus.EventBus;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.push.internal.Logger;
import app.push.internal.ScrambledString;

public final class DeviceTokenCallback implements OnCompleteListener<String>
{
	public final boolean isDevelopment;

	public DeviceTokenCallback(boolean isDevelopment)
	{
		this.isDevelopment = isDevelopment;
	}

	@Override
	public final void onComplete(Task<String> task)
	{
		if (!task.isSuccessful())
		{
			// A failed task that carries no exception gets an empty message.
			String exception = task.getException() != null ? task.getException().getMessage() : "";
			DeviceToken obj = new DeviceToken(ScrambledString.of("---"), exception, 201);
			obj.source = AdpPushClient.class.getCanonicalName();
			obj.production = isDevelopment ? false : true;

			EventBus.getDefault().post(obj);

			Logger.error(AdpPushClient.TAG, "ERROR DeviceToken ", task.getException());
		}
		else if (task.getResult() == null)
		{
			DeviceToken obj = new DeviceToken(ScrambledString.of("---"),
					"Token is null for unknown reason.",
					200);
			obj.source = AdpPushClient.class.getCanonicalName();
			obj.production = isDevelopment ? false : true;

			EventBus.getDefault().post(obj);
		}
		else
		{
			// The token string is wrapped before it is posted or logged.
			ScrambledString scrambledString = ScrambledString.of(task.getResult());

			DeviceToken obj = new DeviceToken(scrambledString);
			obj.source = AdpPushClient.class.getCanonicalName();
			obj.production = isDevelopment ? false : true;

			EventBus.getDefault().post(obj);

			Logger.debug(AdpPushClient.TAG, "DeviceToken task is successful ~> " + scrambledString);
		}
	}
}
