/*
 * Cancel handler that only finishes the HandleErrorActivity; unlike DismissOnCancelListener, it
 * never calls dismiss on the dialog.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {
	final HandleErrorActivity activity;

	FinishOnCancelListener(HandleErrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}

}
