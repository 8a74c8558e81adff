/*
 * Handles cancellation of the network deactivation dialog: it closes the dialog, finishes the
 * activity and then sends the application back to startup.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.util.AppRestarter;

class NetworkDeactivationCancelListener implements DialogInterface.OnCancelListener{
	final NetworkChangeHandlerActivity activity;
	
	NetworkDeactivationCancelListener(NetworkChangeHandlerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (null != dialog) dialog.dismiss();
		activity.finish();
		AppRestarter.finishAppToStartup(activity.getApplication());	
	}
}
