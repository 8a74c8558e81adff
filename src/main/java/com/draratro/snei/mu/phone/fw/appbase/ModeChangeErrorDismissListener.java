/*
 * On a button click, dismisses the dialog, reports code 2 to the offline manager if present, and
 * finishes the activity, the same steps as ModeChangeErrorOkListener.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

class ModeChangeErrorDismissListener implements DialogInterface.OnClickListener {

	final ModeChangeErrorHandlerActivity activity;

	ModeChangeErrorDismissListener(ModeChangeErrorHandlerActivity activity)
	{
		super();

		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (activity.offlineManager != null) {
	        activity.offlineManager.handleModeError(2);
		}
        activity.finish();
	}
}
