package com.draratro.snei.mu.phone.settings.settingsui;

import android.content.DialogInterface;

/**
 * Dialog event proxy: dismisses the dialog and lets the activity handle
 * the click.
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;

	DialogDismissListener(final SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Dismissed before the activity handles the removed account.
		dialog.dismiss();
		activity.handleAccountRemoved();
	}
}
