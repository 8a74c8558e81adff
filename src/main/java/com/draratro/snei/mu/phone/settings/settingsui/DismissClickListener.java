/*
 * Closes whichever dialog delivered the click, through that dialog's own interface, so one
 * instance can serve buttons on several dialogs.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.content.DialogInterface;

/**
 * Button event proxy: dismisses any dialog
 */
class DismissClickListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;

	DismissClickListener(final SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
