/*
 * Persists a check box state under the "skipProtectedAppsMessage" preference key each time it
 * changes; apply writes asynchronously through the editor passed in.
 */
package com.lorredex.push;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

public final class ProtectedAppsCheckListener implements CompoundButton.OnCheckedChangeListener
{
	public final SharedPreferences.Editor editor;

	public ProtectedAppsCheckListener(SharedPreferences.Editor editor)
	{
		this.editor = editor;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean z)
	{
		editor.putBoolean("skipProtectedAppsMessage", z);
		editor.apply();
	}
}
