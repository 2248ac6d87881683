/*
 * Wraps another callback for an attribute increment request: each outcome is logged together with
 * the attribute map, then passed unchanged to the delegate if one was given.
 */
package com.lorredex.push;

import java.util.HashMap;

import app.push.internal.Logger;

public final class AttributeIncrementCallback implements Callback
{
	public AttributeIncrementCallback(HashMap attrs, Callback delegate)
	{
		this.attributes = attrs;
		this.delegate = delegate;
	}

	public final HashMap attributes;

	public final Callback delegate;

	@Override
	public final void onFailure(Throwable ex)
	{
		Logger.error(AdpPushClient.TAG,
				"Fail to increment attribute " + attributes.toString(), ex);

		Callback cb = delegate;

		// A null delegate means the failure ends at the error log.
		if (cb != null)
		{
			cb.onFailure(ex);
		}
	}

	@Override
	public final void onSuccess(Object result)
	{
		Logger.debug(AdpPushClient.TAG,
				"Successfully increment attribute " + attributes.toString());

		Callback cb = delegate;

		if (cb != null)
		{
			cb.onSuccess(result);
		}
	}
}
