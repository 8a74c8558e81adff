/*
 * Reloads the activity's playing artwork from the current image GUID whenever a shared preference
 * changes.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.SharedPreferences;

import com.draratro.snei.mu.phone.util.ScreenIntentHelper;

/**
 * An implementation of OnSharedPreferenceChangeListener that handles
 * shared preference updates.
 */
class ThemePrefsListener
	implements SharedPreferences.OnSharedPreferenceChangeListener
{

	/*
	 * The owning activity:
	 */
	final SolsMusicBaseActivity activity;

	/*
	 * Construction:
	 */

	ThemePrefsListener(SolsMusicBaseActivity activity)
	{
		super();
		this.activity = activity;
	}

	/*
	 * OnSharedPreferenceChangeListener:
	 */

	@Override
	public void onSharedPreferenceChanged(
		SharedPreferences sharedPreferences,
		String key
		)
	{
		// The key is ignored, so every write to the watched preferences triggers a reload,
		// whatever key changed.
		activity.updatePlayingArtwork(ScreenIntentHelper.getImageGuid(activity));
	}
}
