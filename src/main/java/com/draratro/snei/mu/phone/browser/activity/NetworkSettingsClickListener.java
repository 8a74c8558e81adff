/*
 * Dialog click listener that, for any button, hands the activity's application to
 * AppRestarter.restartAppDefault; the dialog and the button index are never read.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.util.AppRestarter;

class NetworkSettingsClickListener implements DialogInterface.OnClickListener {
	final NetworkChangeHandlerActivity activity;
	NetworkSettingsClickListener(NetworkChangeHandlerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppRestarter.restartAppDefault(activity.getApplication());
		
	}
	
}
