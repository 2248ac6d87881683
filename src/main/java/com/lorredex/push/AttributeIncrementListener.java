/*
 * Logs the result of an attribute increment with the attribute map, then forwards the failure or
 * the success value unchanged to the delegate, which may be null.
 */
package com.lorredex.push;

import java.util.HashMap;

import app.push.internal.Logger;

public final class AttributeIncrementListener implements Callback
{
	public final HashMap attributes;

	public final Callback delegate;

	public AttributeIncrementListener(HashMap attributes, Callback delegate)
	{
		this.attributes = attributes;
		this.delegate = delegate;
	}

	@Override
	public final void onFailure(Throwable ex)
	{
		Logger.error(AdpPushClient.TAG,
				"Fail to increment attribute " + attributes.toString(), ex);

		if (delegate != null)
		{
			delegate.onFailure(ex);
		}
	}

	@Override
	public final void onSuccess(Object foo)
	{
		Logger.debug(AdpPushClient.TAG,
				"Successfully increment attribute " + attributes.toString());

		// With no delegate the success ends at the debug log.
		if (delegate != null)
		{
			delegate.onSuccess(foo);
		}
	}
}
