package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

/**
 * A {@link DialogInterface.OnDismissListener} implementation for the loading
 * dialog in a browser.
 */
class BrowserPlaylistLoadDismissListener implements DialogInterface.OnDismissListener {
	
	/**
	 * Parent.
	 */
	final ActivityBrowserBase browser;
	
	/**
	 * Constructor.
	 * 
	 * @param browserBase The parent activity.
	 */
	BrowserPlaylistLoadDismissListener(ActivityBrowserBase browserBase) {
		this.browser = browserBase;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// This mirrors BrowserPlaylistLoadCancelListener, so the load stops whether the dialog is cancelled
		// or dismissed.
		if (browser.playlistLoader != null) {
			browser.playlistLoader.cancelAll();
		}
		if ( browser.loadingDialog != null) {
			browser.loadingDialog.dismiss();
		}
	}
}
