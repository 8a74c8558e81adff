/*
 * Button handler that sets reloadRequired on the activity's app object when one is present, then
 * dismisses the dialog and finishes the activity.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

class EnableFlagClickListener implements DialogInterface.OnClickListener {
	final HandleErrorActivity activity;

	EnableFlagClickListener(HandleErrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.app != null) {
			activity.app.reloadRequired = true;
		}
		dialog.dismiss();
		activity.finish();
	}
}
