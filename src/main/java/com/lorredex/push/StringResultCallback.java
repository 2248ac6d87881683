/*
 * Passes outcomes to an optional delegate, casting a success result to String first.
 */
package com.lorredex.push;

public final class StringResultCallback implements Callback
{
	public final Callback mDelegate;

	public StringResultCallback(Callback delegate)
	{
		mDelegate = delegate;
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
		// The cast runs before the delegate check, so a non-string result throws even when there
		// is no delegate.
		String aString = ( String ) result;

		Callback delegate = mDelegate;

		if (delegate != null)
		{
			delegate.onSuccess(aString);
		}
	}
}
