/*
 * Broadcast receiver whose onReceive does nothing, so every broadcast it gets is dropped.
 */
package com.lorredex.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ChabokWatchDog extends BroadcastReceiver
{
	@Override
	public final void onReceive(Context context, Intent inIntent)
	{}
}
