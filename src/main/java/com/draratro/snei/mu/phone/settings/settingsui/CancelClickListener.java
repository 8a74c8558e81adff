/*
 * Closes the activity's shared alertDialog on any button press, rather than the DialogInterface
 * passed to onClick.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;
	
	CancelClickListener(final SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		activity.alertDialog.dismiss();
	}
}
