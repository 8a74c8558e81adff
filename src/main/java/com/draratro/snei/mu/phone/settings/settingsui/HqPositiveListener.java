/*
 * Confirms HQ streaming from the dialog's positive button. It stores the HQ streaming setting as
 * true, then passes the dialog checkbox's state to setHqEnableDialog.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

class HqPositiveListener implements DialogInterface.OnClickListener {
	final HqStreamingDialogListener hqDialog;
	final CheckBox checkBox;

	HqPositiveListener(final HqStreamingDialogListener hqDialog, final CheckBox checkBox) {
		this.hqDialog = hqDialog;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(final DialogInterface dialogFace,
			final int whichButton) {
		SettingsManager.setHqStreamingSetting(
				hqDialog.activity.getApplicationContext(), true);
		// The checkbox is read when the button is clicked, so it holds whatever the user ticked
		// before pressing OK.
		boolean checked = checkBox.isChecked();
		SettingsManager.setHqEnableDialog(hqDialog.activity, checked);
	}
}
