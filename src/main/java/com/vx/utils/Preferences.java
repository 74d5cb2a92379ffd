/*
 * Wraps one private SharedPreferences file, "vx_prefs", with typed getters and setters, so every
 * instance, from any Context, reads and writes the same values.
 */
package com.vx.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in SharedPreferences. A key that was never stored reads as false, 0 or "".
 */
public class Preferences {
	private final SharedPreferences prefs;

	public Preferences(Context context) {
		prefs = context.getSharedPreferences("vx_prefs", Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public String getString(String key) {
		return prefs.getString(key, "");
	}

	public void putBoolean(String key, boolean value) {
		// apply updates memory at once and writes to disk later, so a following get already sees
		// the value. Each put uses its own editor, so several puts are separate commits.
		prefs.edit().putBoolean(key, value).apply();
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}
}
