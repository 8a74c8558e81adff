/*
 * Dialog key listener that consumes the SEARCH key for both down and up events and returns false
 * for every other key, so default handling such as back still applies.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyListener implements android.content.DialogInterface.OnKeyListener {
	
	final BaseDialog baseDialog;
	
	SearchKeyListener(BaseDialog baseDialog)
	{
		super();
		this.baseDialog = baseDialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean isConsumed;
		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH: {
			// The SEARCH key is consumed by the dialog
			isConsumed = true;
			break;
		}
		default: {
			isConsumed = false;
		}
		}
		return isConsumed;
	}
}
