/*
 * Logs the outcome of an installation delete: success casts the result to InstallationInfo and
 * logs its id at warn level, while failure logs the exception.
 */
package com.lorredex.push;

import app.push.InstallationInfo;

import app.push.internal.Logger;

public final class DeleteCallback implements Callback
{
	@Override
	public final void onSuccess(Object result)
	{
		InstallationInfo info = ( InstallationInfo ) result;

		Logger.warn(AdpPushClient.TAG,
				"Deleted " + info.installationId + ": " + info);
	}

	@Override
	public final void onFailure(Throwable ex)
	{
		Logger.errorLog(AdpPushClient.TAG, "Delete Error " + ex);
	}
}
