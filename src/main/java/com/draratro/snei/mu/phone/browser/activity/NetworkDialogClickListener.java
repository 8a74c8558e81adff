/*
 * Reacts to a button on one of the network change dialogs, where the dialog kind is fixed by
 * dialogType at construction. Types 1, 3 and 4 send the app to startup only when the activity came
 * from startup. Type 2 stores 0 under KEY_OFFLINE_MODE_USER in PREF_FILE_BROWSER, and type 5
 * restarts the app or just dismisses the dialog. Every type then finishes the activity.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.util.AppRestarter;

class NetworkDialogClickListener implements DialogInterface.OnClickListener {
	final NetworkChangeHandlerActivity activity;

	private int dialogType;
	
	public NetworkDialogClickListener(NetworkChangeHandlerActivity activity, int dialogType) {
		this.activity = activity;
		this.dialogType = dialogType;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (1 == dialogType) {
			if (activity.fromStartup)
				AppRestarter.finishAppToStartup(activity.getApplication());
		} else if (2 == dialogType) {
			BrowserPrefs.putInt(activity.getApplication(), "PREF_FILE_BROWSER",
					"KEY_OFFLINE_MODE_USER", 0);
		} else if (3 == dialogType) {
			if (activity.fromStartup)
				AppRestarter.finishAppToStartup(activity.getApplication());
		} else if (4 == dialogType) {
			if (activity.fromStartup)
				AppRestarter.finishAppToStartup(activity.getApplication());
		} else if (5 == dialogType) {
			if (activity.fromStartup)
				AppRestarter.restartAppDefault(activity.getApplication());
			else 
				dialog.dismiss();
		}
		activity.finish();
	}
}
