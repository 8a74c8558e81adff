/*
 * Key listener for ErrorDialog that returns false for every key, so no key is consumed and default
 * handling still applies.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ErrorDialogKeyListener implements DialogInterface.OnKeyListener {
	final ErrorDialog owner;

	ErrorDialogKeyListener(ErrorDialog _owner) {
		owner = _owner;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}
}
