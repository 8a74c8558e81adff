/*
 * Button handler that dismisses its dialog and finishes the HandleErrorActivity, with the same
 * steps as DismissFinishClickListener and CloseClickListener.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final HandleErrorActivity activity;

	DismissClickListener(HandleErrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
