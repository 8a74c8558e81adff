/*
 * When the HQ streaming dialog is cancelled, this unchecks hqStreamingPreference, undoing the
 * checked state the change listener already accepted.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.content.DialogInterface;

class HqCancelListener implements DialogInterface.OnCancelListener {
	final HqStreamingDialogListener hqDialog;

	HqCancelListener(final HqStreamingDialogListener hqDialog) {
		this.hqDialog = hqDialog;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		hqDialog.activity.hqStreamingPreference.setChecked(false);
	}
}
