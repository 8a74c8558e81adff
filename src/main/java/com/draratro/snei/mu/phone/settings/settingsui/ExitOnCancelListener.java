package com.draratro.snei.mu.phone.settings.settingsui;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.util.AppRestarter;

/**
 * Dialog event proxy: hands over to the AppRestarter when the dialog is
 * cancelled.
 */
class ExitOnCancelListener implements DialogInterface.OnCancelListener {
	final SettingsActivity activity;
	
	ExitOnCancelListener(final SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(final DialogInterface dialog) {
		// Cancelling does not just close the dialog; it restarts through AppRestarter.
		AppRestarter.restartActivityDefault(activity);
	}
}
