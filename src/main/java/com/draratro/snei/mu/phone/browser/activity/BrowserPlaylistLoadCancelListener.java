package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

/**
 * A {@link DialogInterface.OnCancelListener} implementation for the loading
 * dialog in a browser.
 */
class BrowserPlaylistLoadCancelListener implements DialogInterface.OnCancelListener {
	
	/**
	 * Parent
	 */
	final ActivityBrowserBase browser;
	
	/**
	 * Constructor.
	 * 
	 * @param browserBase The parent activity.
	 */
	BrowserPlaylistLoadCancelListener(ActivityBrowserBase browserBase) {
		this.browser = browserBase;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Stops any pending playlist load before hiding the loading dialog. Either field may be
		// null.
		if (browser.playlistLoader != null) {
			browser.playlistLoader.cancelAll();
		}
		if (browser.loadingDialog != null) {
			browser.loadingDialog.dismiss();
		}
	}
}
