/*
 * Dismisses the dialog, reports code 3 rather than 2 to any offline manager, and finishes the
 * activity.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

class ModeChangeErrorRetryListener implements DialogInterface.OnClickListener {

	final ModeChangeErrorHandlerActivity activity;

	ModeChangeErrorRetryListener(
		ModeChangeErrorHandlerActivity activity
		)
	{
		super();

		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (activity.offlineManager != null) {
	        activity.offlineManager.handleModeError(3);
		}
		activity.finish();
	}
}
