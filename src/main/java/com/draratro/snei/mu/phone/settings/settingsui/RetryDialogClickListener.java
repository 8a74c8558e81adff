package com.draratro.snei.mu.phone.settings.settingsui;

import android.content.DialogInterface;

/**
 * Dialog event proxy: closes the current dialog and shows the sign in dialog again.
 */
class RetryDialogClickListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;

	RetryDialogClickListener(final SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// removeDialog makes dialog 6 get rebuilt next time; the sign in dialog 3 is then shown
		// again.
		activity.removeDialog(6);
		activity.showDialog(3);
	}
}
