/*
 * Runnable that shows the activity's progress dialog with the please-wait string resource.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.R;

/**
 * Show please wait message
 */
class ShowPleaseWaitMessageTwoTask implements Runnable{
	final ActivityMyLibraryPlayList activity;
	ShowPleaseWaitMessageTwoTask(ActivityMyLibraryPlayList activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.showProgressDialog(R.string.PLEASE_WAIT_TXT);
	}
	
}
