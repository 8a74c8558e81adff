/*
 * When the dialog is cancelled, dismisses it, reports code 2 to the offline manager if there is
 * one, and finishes the activity.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

class ModeChangeErrorCancelListener implements DialogInterface.OnCancelListener {

	final ModeChangeErrorHandlerActivity activity;

	ModeChangeErrorCancelListener(
		ModeChangeErrorHandlerActivity activity
		)
	{
		super();

		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		dialog.dismiss();
		if (activity.offlineManager != null) {
            activity.offlineManager.handleModeError(2);
		}
        activity.finish();
	}
}
