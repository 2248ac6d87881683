/*
 * Sets up process-wide services. ConnectionManager gets the base context in attachBaseContext,
 * which runs before onCreate, and AdpPushClient is set to the production environment in onCreate.
 */
package com.pelrezo.instashop;

import android.app.Application;
import android.content.Context;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.config.Environment;

import connection.ConnectionManager;

public final class MyApplication extends Application {

	@Override
	public final void attachBaseContext(final Context base_context) {
		super.attachBaseContext(base_context);
		ConnectionManager.init(base_context);
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		AdpPushClient.configureEnvironment(Environment.PRODUCTION);
	}
}
