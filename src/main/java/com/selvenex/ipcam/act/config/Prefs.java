/*
 * Thin wrapper over the context's default SharedPreferences for string values.
 */
package com.selvenex.ipcam.act.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class Prefs {

	private SharedPreferences preferences;
	
	public Prefs(Context context) {
		preferences = null;
		
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	public final String getString(String key) {
		// A missing key reads as the empty string, so it cannot be told apart from a stored empty
		// value.
		return preferences.getString(key, "");
	}
	
	public final boolean putString(String key, String value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}
}
