/*
 * Runnable that shows the activity's progress dialog with the activating-offline string resource.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.R;

/**
 * Show ActivatingOffline message
 */
class ShowActivatingOfflineMessageTask implements Runnable{
	final ActivityMyLibraryPlayList activity;
	ShowActivatingOfflineMessageTask(ActivityMyLibraryPlayList activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.showProgressDialog(R.string.ACTIVATING_OFFLINE_DEVICE_TXT);
	}
	
}
