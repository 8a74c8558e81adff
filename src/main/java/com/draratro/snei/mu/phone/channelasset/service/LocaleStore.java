/*
 * Keeps the last saved locale string in a private preferences file so that a later call can tell
 * whether the locale has changed.
 */
package com.draratro.snei.mu.phone.channelasset.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * Remember current locale.
 * 
 * Used for detecting "locale changed" state.
 *
 */
public class LocaleStore {
	public static String getLocale(Context context) {
		SharedPreferences prefs = getPrefs(context);
		String locale = prefs.getString("locale", null);
		return locale;
	}

	public static boolean isLocaleChanged(Context context, String newLoc) {
		final String oldLoc = getLocale(context);
		// With nothing saved, the old value is null and the result is true; newLoc must not be
		// null.
		return !newLoc.equals(oldLoc);
	}

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("ChannelAssetSharedPrefFile", Context.MODE_PRIVATE);
	}

	public static void saveLocale(Context context, String locale) {
		SharedPreferences prefs = getPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("locale", locale);
		// apply writes asynchronously above API level 8, and commit writes synchronously on older
		// levels.
		if (Build.VERSION.SDK_INT > 8) {
			editor.apply();
		} else {
			editor.commit();
		}
	}
}
