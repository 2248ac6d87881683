/*
 * Tracks whether the app is in the foreground by watching activity resumes and pauses across the
 * whole application, and tells registered listeners when that state flips. A single shared
 * instance registers itself once with the Application; the Application and Context getters create
 * it, while the no-argument getter throws unless one of them has already run. A pause does not
 * flip the state at once: it schedules a delayed check, and a later resume cancels that check.
 */
package com.lorredex.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ForegroundManager implements Application.ActivityLifecycleCallbacks
{
	/**
	 * Class name of the most recently resumed activity; pauses do not clear it.
	 */
	private static String currentActivity = null;

	private static ForegroundManager instance;

	public static ForegroundManager get(Application application)
	{
		if (instance == null)
		{
			init(application);
		}
		return instance;
	}

	public static ForegroundManager init(Application application)
	{
		if (instance == null)
		{
			instance = new ForegroundManager();
			application.registerActivityLifecycleCallbacks(instance);
		}
		return instance;
	}

	private static final String TAG = ForegroundManager.class.getName();

	/**
	 * Milliseconds a pause waits before the app counts as backgrounded.
	 */
	private static final long CHECK_DELAY = 500;

	private boolean foreground = false;

	private boolean paused = true;

	/**
	 * Bound to the looper of the thread that creates the instance, and that thread runs the
	 * delayed checks.
	 */
	private Handler handler = new Handler();

	/**
	 * Copy-on-write, so listeners can be added or removed while a notification loop is iterating.
	 */
	private List<AppListener> listeners = new CopyOnWriteArrayList<AppListener>();

	private Runnable check;

	public static ForegroundManager get(Context context)
	{
		if (instance == null)
		{
			Context appContext = context.getApplicationContext();
			if (appContext instanceof Application)
			{
				return init((Application) appContext);
			}
			throw new IllegalStateException("ForegroundManager is not initialised and cannot obtain the Application object");
		}
		return instance;
	}

	public static ForegroundManager get()
	{
		if (instance == null)
		{
			throw new IllegalStateException("ForegroundManager is not initialised - invoke at least once with parameterised init/get");
		}
		return instance;
	}

	public boolean isForeground()
	{
		return foreground;
	}

	public boolean isBackground()
	{
		return !foreground;
	}

	public void addListener(AppListener listener)
	{
		listeners.add(listener);
	}

	public void removeListener(AppListener listener)
	{
		listeners.remove(listener);
	}

	public void removeListeners()
	{
		listeners.clear();
	}

	@Override
	public void onActivityResumed(Activity activity)
	{
		paused = false;

		// Only a change from background to foreground notifies listeners; a resume while already
		// in the foreground, such as moving between two activities, only logs.
		boolean wasBackground = !foreground;

		foreground = true;

		if (check != null)
		{
			handler.removeCallbacks(check);
		}
		
		if (wasBackground)
		{
			Log.d(TAG, "app foreground");
			for (AppListener l : listeners)
			{
				// A listener that throws is logged and the remaining listeners still run.
				try
				{
					l.onBecameForeground(activity.getClass());
				}
				catch (Exception e)
				{
					Log.e(TAG, "AppListener threw exception!", e);
				}
			}
		}
		else
		{
			Log.d(TAG, "still foreground");
		}
		
		currentActivity = activity.getClass().getName();
	}

	@Override
	public void onActivityPaused(Activity activity)
	{
		paused = true;

		if (check != null)
		{
			handler.removeCallbacks(check);
		}

		// For example, activity A pauses and B resumes 200 ms later: the resume removes this
		// check, so no background event fires. If nothing resumes within 500 ms, the check finds
		// foreground and paused both true and notifies each listener once.
		handler.postDelayed(check = new Runnable()
		{
			@Override
			public void run()
			{
				if (foreground && paused)
				{
					foreground = false;
					Log.d(TAG, "app background");
					for (AppListener l : listeners)
					{
						try
						{
							l.onBecameBackground();
						}
						catch (Exception e)
						{
							Log.e(TAG, "AppListener threw exception!", e);
						}
					}
				}
				else
				{
					Log.d(TAG, "still foreground");
				}
			}
		}, CHECK_DELAY);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState)
	{}

	@Override
	public void onActivityStarted(Activity activity)
	{}

	@Override
	public void onActivityStopped(Activity activity)
	{}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState)
	{}

	@Override
	public void onActivityDestroyed(Activity activity)
	{}

	public String getActiveActivityClassName()
	{
		return currentActivity;
	}

}
