/*
 * Button counterpart of ResetDataCancelListener with the same steps: default app restart, finish
 * the activity, then reset reloadRequired to false when app is not null.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.util.AppRestarter;

class ResetDataClickListener implements DialogInterface.OnClickListener {
	final HandleErrorActivity activity;

	ResetDataClickListener(HandleErrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// restart app
		AppRestarter
				.restartAppDefault(activity.getApplication());
		activity.finish();
		if (activity.app != null) {
			activity.app.reloadRequired = false;
		}
	}

}
