/*
 * Shows dialog 2 on click, skipping showDialog once the activity's destroyed flag is set; the
 * click is reported as handled either way.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.preference.Preference;

/**
 * Preference event proxy: shows dialog 2 unless the activity is destroyed.
 */
class SecondDialogPreferenceListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity activity;

	SecondDialogPreferenceListener(final SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {
		if (!activity.destroyed) {
			activity.showDialog(2);
		}
		return true;
	}
}
