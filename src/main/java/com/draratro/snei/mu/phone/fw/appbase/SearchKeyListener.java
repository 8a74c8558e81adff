/*
 * Dialog key listener that consumes the search key by returning true, so the dialog ignores it;
 * every other key returns false and keeps default handling.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyListener implements DialogInterface.OnKeyListener {
	final HandleErrorActivity activity;

	SearchKeyListener(HandleErrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH:
			ret = true;
			break;
		}

		return ret;
	}
}
