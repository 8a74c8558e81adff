package com.draratro.snei.mu.phone.settings.settingsui;

import android.app.AlertDialog;
import android.preference.Preference;

import com.draratro.snei.mu.phone.R;

/**
 * Preference event proxy: handles clicking on the 'About' preference button by
 * opening up a dialog with the version and copyright info.
 */
class AboutDialogPreferenceListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity activity;
	
	AboutDialogPreferenceListener(final SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onPreferenceClick(final Preference preference) {
		new AlertDialog.Builder(activity.activity)
		.setTitle(activity.getString(R.string.MUSIC_UNLIMITED_APPLINAME_IN_APPLITRAY_TXT))
		.setIcon(R.drawable.music_unlimited_icon_application_tray_ico)
		.setMessage(
				String.format(activity.getString(R.string.CLIENTSOFT_VERSION_TXT, activity.getAppVersion()))
				+ "\n" + activity.getString(R.string.LT_COPYRIGHT_AND_TM_TXT))
		.setPositiveButton(activity.getString(R.string.OK_BUTTON_TXT),
				activity.unusedChoiceListener).setOnKeyListener(
				activity.keyListener).create().show();
		return true;
	}
}
