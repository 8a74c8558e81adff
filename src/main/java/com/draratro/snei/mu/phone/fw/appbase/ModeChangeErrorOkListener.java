/*
 * Button handler that dismisses the dialog, reports code 2 to any offline manager and finishes the
 * activity.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

class ModeChangeErrorOkListener implements DialogInterface.OnClickListener {

	final ModeChangeErrorHandlerActivity activity;

	ModeChangeErrorOkListener(
		ModeChangeErrorHandlerActivity activity
		)
	{
		super();

		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		if (activity.offlineManager != null) {
	        activity.offlineManager.handleModeError(2);
		}
        activity.finish();
	}
}
