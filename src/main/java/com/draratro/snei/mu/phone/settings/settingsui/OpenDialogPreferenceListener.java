package com.draratro.snei.mu.phone.settings.settingsui;

import android.preference.Preference;

import com.draratro.snei.mu.phone.browser.dialog.ClearOfflineDialog;

/**
 * Preference event proxy: resets the context and shows the ClearOfflineDialog.
 */
class OpenDialogPreferenceListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity activity;

	OpenDialogPreferenceListener(final SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {
		// The context field is pointed at the activity field before the dialog is built, and the
		// ClearOfflineDialog receives both.
		activity.context = activity.activity;
		final ClearOfflineDialog clearOfflineDlg = new ClearOfflineDialog(
				activity.context, activity.activity);
		clearOfflineDlg.show();
		// Returning false reports the click as not handled, which leaves the preference free to
		// run its default click handling.
		return false;
	}
}
