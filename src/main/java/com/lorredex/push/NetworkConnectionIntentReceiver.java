/*
 * Listens for connectivity changes and drives the push connection from them: when the network is
 * online it reconnects unless the screen is off, and when it is offline it tells the connection
 * that the network was lost. The constructor registers the receiver itself, so creating an
 * instance is enough to start receiving broadcasts.
 */
package com.lorredex.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.util.Log;

import java.util.concurrent.ScheduledExecutorService;

import app.push.internal.PushClientHolder;
import app.push.internal.Logger;
import app.push.internal.NetworkListener;

public class NetworkConnectionIntentReceiver extends BroadcastReceiver
{
	public NetworkListener networkListener;

	public Context context;

	public NetworkConnectionIntentReceiver(Context c, NetworkListener networkListener2)
	{
		super();
		
		this.networkListener = networkListener2;
		this.context = c;

		// A null context leaves the receiver unregistered, so it never receives connectivity
		// broadcasts.
		if (c == null) {

			Log.w(AdpPushClient.TAG, "NetworkConnectionIntentReceiver: Context is null");

		} else {

			// Registration tries the application context first and falls back to the given context
			// if that throws; a second failure is printed and leaves the receiver unregistered.
			try {
				c.getApplicationContext().registerReceiver(this, new IntentFilter(
						"android.net.conn.CONNECTIVITY_CHANGE"));
			} catch (Exception e) {

				e.printStackTrace();

				try {
					c.registerReceiver(this, new IntentFilter(
							"android.net.conn.CONNECTIVITY_CHANGE"));

				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}


		}
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BROKER");
		// Keep the CPU awake while the connection reacts to the network change
		wakeLock.acquire();
		// The cast requires a PushClientHolder; any other NetworkListener throws here.
		PushClientHolder listener = (PushClientHolder) networkListener;
		// Holding the PushConnectionManager class lock keeps this reaction from interleaving with
		// other code that locks on it.
		synchronized (PushConnectionManager.class)
		{
			PushConnectionManager manager = listener.pushClient;
			ScheduledExecutorService scheduler = PushConnectionManager.scheduler;
			// Online with the screen off only logs, and no reconnect is attempted.
			if (manager.isOnline())
			{
				Logger.info("com.lorredex.push.CVA", "Network available");
				if (!PushConnectionManager.screenOn)
				{
					Logger.info("com.lorredex.push.CVA", "Ignore reconnects when screen is off");
				}
				else
				{
					listener.pushClient.reconnect();
				}
			}
			else
			{
				Logger.info("com.lorredex.push.CVA", "Network un-available");
				listener.pushClient.onNetworkLost();
			}
		}
		// The wake lock is held across the whole locked reaction and released only after the
		// synchronized block completes.
		wakeLock.release();
	}
}
