/*
 * Cancel handler that restarts the app through AppRestarter's default path, finishes the error
 * activity and then clears reloadRequired on the app object if one exists.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.util.AppRestarter;

class ResetDataCancelListener implements DialogInterface.OnCancelListener {
	final HandleErrorActivity activity;

	ResetDataCancelListener(HandleErrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// restart app
		AppRestarter
				.restartAppDefault(activity.getApplication());
		activity.finish();
		if (activity.app != null) {
			activity.app.reloadRequired = false;
		}
	}
}
