package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

/**
 * On click listener that confirms the download dialog
 */
class ConfirmBatchActionListener implements DialogInterface.OnClickListener{
	final ActivityMyLibraryPlayList activity;
	ConfirmBatchActionListener(ActivityMyLibraryPlayList activity){
		this.activity = activity;
	}

	/**
	 * Saves the Wi-Fi choice through activity.wifiWarningDialog, which ShowBatchDialogTask sets, then closes the
	 * dialog.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.wifiWarningDialog.saveWifiPreference();
		dialog.dismiss();
	}   
	
	
}
