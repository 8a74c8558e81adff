/*
 * Finishes SyncAndDownloadErrorActivity when its error dialog is cancelled, for example with the
 * back key.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

/**
 * Finishes the activity when the dialog is cancelled.
 */
class ErrorDialogCancelListener implements DialogInterface.OnCancelListener {

	final SyncAndDownloadErrorActivity activity;
	
	ErrorDialogCancelListener(SyncAndDownloadErrorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
