/*
 * Cancel handler, run when the dialog is cancelled, for example by the back key: it dismisses the
 * dialog and finishes the error activity.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

class DismissOnCancelListener implements DialogInterface.OnCancelListener {
	final HandleErrorActivity activity;

	DismissOnCancelListener(HandleErrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		activity.finish();
	}
}
