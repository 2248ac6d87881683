/*
 * Forwards failures unchanged to an optional delegate, but on success hands it the
 * InstallationInfo fixed at construction instead of the result it received.
 */
package com.lorredex.push;

import app.push.InstallationInfo;

public final class ResultForwardingCallback implements Callback
{

	public final Callback mDelegate;

	public final InstallationInfo installationInfo;

	public ResultForwardingCallback(Callback delegate, InstallationInfo installationInfo)
	{
		mDelegate = delegate;
		this.installationInfo = installationInfo;
	}

	@Override
	public final void onFailure(Throwable ex)
	{
		Callback delegate = mDelegate;
		if (delegate != null)
		{
			delegate.onFailure(ex);
		}
	}

	@Override
	public final void onSuccess(Object result)
	{
		Callback delegate = mDelegate;
		if (delegate != null)
		{
			// The incoming result is ignored.
			delegate.onSuccess(installationInfo);
		}
	}
}
