/*
 * Content provider used only to obtain a context early: Android creates registered providers
 * before the application's onCreate runs, so onCreate hands its context to the push client. The
 * data methods store nothing; query, insert and getType return null, and delete and update report
 * zero rows.
 */
package com.lorredex.push;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

/**
 * This ContentProvider is only for run in your app to get application context.
 */
public class ChabokContentProvider extends ContentProvider
{

	@Override
	public final boolean onCreate()
	{
		Context applicationContext = this.getContext();

		// With no context the client is not set here, and the warning asks callers to set it
		// themselves before initialising.
		if (applicationContext != null)
		{
			AdpPushClient.setApplicationContext(applicationContext);
		}
		else
		{
			Log.w(AdpPushClient.TAG,
					"Fix bug get application context in ContentProvider. Please before calling Chabok init method, Call AdpPushClient.setApplicationContext(getApplicationContext())");
		}

		return false;
	}

	@Override
	public final int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return 0;
	}

	@Override
	public final String getType(Uri uri)
	{
		return null;
	}

	@Override
	public final Uri insert(Uri uri, ContentValues values)
	{
		return null;
	}

	@Override
	public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder)
	{
		return null;
	}

	@Override
	public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return 0;
	}

	@Override
	public final void attachInfo(Context context, ProviderInfo info)
	{
		super.attachInfo(context, info);
	}
}
