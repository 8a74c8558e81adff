/*
 * On click, this asks the activity for a new rows dialog through createRowsDialog and shows it
 * directly. Nothing is shown when the destroyed flag is set or the result is null, yet the click
 * is still handled.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.app.Dialog;
import android.preference.Preference;

/**
 * Preference event proxy: shows the rows dialog.
 */
class ShowDialogObjectPreferenceListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity activity;

	ShowDialogObjectPreferenceListener(final SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {
		if (!activity.destroyed) {
			final Dialog dialog = activity.createRowsDialog();
			if (dialog != null) {
				dialog.show();
			}
		}
		return true;
	}
}
