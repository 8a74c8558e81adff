/*
 * Dialog click listener whose onClick does nothing, so a click on the button it is attached to
 * triggers no action of its own.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class EmptyDialogClickListener implements OnClickListener {
	final ActivityMyLibraryPlayListTrack activity;
	
	EmptyDialogClickListener(ActivityMyLibraryPlayListTrack activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}	
}
