/*
 * Dialog button handler that sends the app back to its startup screen through AppRestarter and
 * then closes the owning HandleErrorActivity.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.util.AppRestarter;

class ClearDataClickListener implements DialogInterface.OnClickListener {
	final HandleErrorActivity activity;

	ClearDataClickListener(HandleErrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// restart app to Startup
		AppRestarter
				.finishAppToStartup(activity.getApplication());
		// Finishing after the restart call removes this error screen itself.
		activity.finish();
	}
}
