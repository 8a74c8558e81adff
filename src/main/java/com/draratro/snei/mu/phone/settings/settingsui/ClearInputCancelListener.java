package com.draratro.snei.mu.phone.settings.settingsui;

import android.content.DialogInterface;

/**
 * Dialog event proxy: clears the password field when the dialog is cancelled.
 */
class ClearInputCancelListener implements DialogInterface.OnCancelListener {
	final SettingsActivity activity;

	ClearInputCancelListener(final SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling clears the typed password so it is not left in the field.
		activity.passwordField.setText("");
	}
}
