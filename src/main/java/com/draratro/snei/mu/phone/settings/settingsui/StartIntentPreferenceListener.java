/*
 * Opens the screen built by ScreenIntentHelper.accountInfoIntent from the application context,
 * unless the activity's destroyed flag is set; the click is always reported as handled.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.preference.Preference;

import com.draratro.snei.mu.phone.util.ScreenIntentHelper;

class StartIntentPreferenceListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity activity;

	StartIntentPreferenceListener(final SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {
		if (!activity.destroyed) {
			activity.startActivity(ScreenIntentHelper
					.accountInfoIntent(activity.getApplicationContext()));
		}
		return true;
	}
}
