/*
 * Cancel listener for a network dialog that dismisses the dialog when one is given, then finishes
 * the owning activity even when the dialog is null.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

class NetworkCancelListener implements DialogInterface.OnCancelListener {
	final NetworkChangeHandlerActivity activity;
	NetworkCancelListener(NetworkChangeHandlerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
        activity.finish();
		
	}
	
}
