package com.draratro.snei.mu.phone.settings.settingsui;

import android.content.DialogInterface;

/**
 * Dialog event proxy: on cancel, closes the current dialog and shows the sign in dialog again.
 */
class RetryOnCancelListener implements DialogInterface.OnCancelListener {
	final SettingsActivity activity;

	RetryOnCancelListener(final SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancel acts like the retry button: drop dialog 6, show dialog 3 again.
		activity.removeDialog(6);
		activity.showDialog(3);
	}

}
