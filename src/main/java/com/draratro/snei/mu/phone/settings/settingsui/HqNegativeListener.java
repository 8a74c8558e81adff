/*
 * The dialog's negative button unchecks hqStreamingPreference, reverting the state the change
 * listener already accepted; the stored HQ streaming setting is not written here.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.content.DialogInterface;

class HqNegativeListener implements DialogInterface.OnClickListener {
	final HqStreamingDialogListener hqDialog;

	HqNegativeListener(final HqStreamingDialogListener hqDialog) {
		this.hqDialog = hqDialog;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int whichButton) {
		hqDialog.activity.hqStreamingPreference.setChecked(false);
	}
}
