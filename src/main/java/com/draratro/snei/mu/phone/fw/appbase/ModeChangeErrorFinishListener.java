/*
 * Dismisses the dialog and reports code 2 if an offline manager exists, then enables offline mode
 * and finishes. enableOfflineMode runs even when there is no manager.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

class ModeChangeErrorFinishListener implements DialogInterface.OnClickListener {

	final ModeChangeErrorHandlerActivity activity;

	ModeChangeErrorFinishListener(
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
		activity.enableOfflineMode();
		activity.finish();
	}
}
