package com.draratro.snei.mu.phone.webview.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener of the loading dialog shown while ActivityLiquidGRCWebview signs in again. The
 * dialog is not cancelable, and Back is consumed as well, so it stays up until the sign-in ends.
 */
class WebviewBackKeyListener implements DialogInterface.OnKeyListener {
	final ActivityLiquidGRCWebview activity;

	WebviewBackKeyListener(ActivityLiquidGRCWebview activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
