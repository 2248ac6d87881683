/*
 * Callback that discards both outcomes; success only casts the result to InstallationInfo, which
 * throws for any other type.
 */
package com.lorredex.push;

import app.push.InstallationInfo;

public final class IgnoreResultCallback implements Callback
{
	@Override
	public final void onFailure(Throwable ex)
	{}

	@Override
	public final void onSuccess(Object result)
	{
		InstallationInfo info = ( InstallationInfo ) result;
	}
}
