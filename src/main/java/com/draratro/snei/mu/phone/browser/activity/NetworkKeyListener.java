/*
 * Handles keys on a network change dialog. On Back it dismisses the dialog, and for types 1, 3, 4
 * and 5 it sends the app to startup when the activity came from startup. It then finishes the
 * activity and returns false, so the event is not reported as consumed.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.draratro.snei.mu.phone.util.AppRestarter;

class NetworkKeyListener implements DialogInterface.OnKeyListener{
	final NetworkChangeHandlerActivity activity;
	
	private int dialogType;
	
	public NetworkKeyListener(NetworkChangeHandlerActivity activity, int dialogType) {
		this.activity = activity;
		this.dialogType = dialogType;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			// dialog type 2 only closes the activity
			if (1 == dialogType) {
				if (activity.fromStartup)
					AppRestarter.finishAppToStartup(activity.getApplication());
			} else if (3 == dialogType) {
				if (activity.fromStartup)
					AppRestarter.finishAppToStartup(activity.getApplication());
			} else if (4 == dialogType) {
				if (activity.fromStartup)
					AppRestarter.finishAppToStartup(activity.getApplication());
			} else if (5 == dialogType) {
				if (activity.fromStartup)
					AppRestarter.finishAppToStartup(activity.getApplication());
			}
		}
		activity.finish();
		return false;
	}
}
