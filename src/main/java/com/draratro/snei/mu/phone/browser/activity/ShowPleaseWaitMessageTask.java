package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.R;

/**
 * Show please wait message
 */
class ShowPleaseWaitMessageTask implements Runnable{
	final ActivityMyLibraryPlayList activity;
	ShowPleaseWaitMessageTask(ActivityMyLibraryPlayList activity){
		this.activity = activity;
	}
	/**
	 * Passes the please-wait string resource id, not the text, to showProgressDialog.
	 */
	@Override
	public void run() {
		activity.showProgressDialog(R.string.PLEASE_WAIT_TXT);
	}
	
}
