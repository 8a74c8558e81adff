package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

/**
 * A {@link DialogInterface.OnCancelListener} implementation for the loading
 * dialog.
 */
class BrowserDialogCancelListener implements DialogInterface.OnCancelListener {
	
    final ActivityBrowserBase browser;
	
	/**
	 * Constructor.
	 * 
	 * @param browserBase The parent activity for this listener.
	 */
	BrowserDialogCancelListener(ActivityBrowserBase browserBase) {
		this.browser = browserBase;		
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Same as BrowserPlaylistLoadCancelListener: cancel any playlist load, then hide the loading dialog
		// if present.
		if (browser.playlistLoader != null) {
			browser.playlistLoader.cancelAll();
		}
		if ( browser.loadingDialog != null) {
			browser.loadingDialog.dismiss();
		}
	}
}
