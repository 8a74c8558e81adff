/*
 * Dismisses the dialog and finishes the activity without notifying the offline manager, unlike
 * every other mode-change listener here.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

class ModeChangeErrorExitListener implements DialogInterface.OnClickListener {

	final ModeChangeErrorHandlerActivity activity;

	ModeChangeErrorExitListener(ModeChangeErrorHandlerActivity activity)
	{
		super();

		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
