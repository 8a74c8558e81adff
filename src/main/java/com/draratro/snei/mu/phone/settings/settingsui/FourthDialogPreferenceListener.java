/*
 * Shows dialog 4 on click, skipping showDialog once the activity's destroyed flag is set; the
 * click is reported as handled either way.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.preference.Preference;

/**
 * Preference event proxy: shows dialog 4 unless the activity is destroyed.
 * */
class FourthDialogPreferenceListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity activity;

	FourthDialogPreferenceListener(final SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {
		if (!activity.destroyed) {
			activity.showDialog(4);
		}
		return true;
	}
}
