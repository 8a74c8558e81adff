package com.draratro.snei.mu.phone.settings.settingsui;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.util.AppRestarter;

/**
 * Dialog event proxy: removes the dialog, finishes the activity and hands
 * over to the AppRestarter.
 */
class ExitAppClickListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;

	ExitAppClickListener(final SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Order: drop dialog 7, finish this activity, then restart through AppRestarter.
		activity.removeDialog(7);
		activity.finish();
		AppRestarter.restartActivityDefault(activity);
	}
}
