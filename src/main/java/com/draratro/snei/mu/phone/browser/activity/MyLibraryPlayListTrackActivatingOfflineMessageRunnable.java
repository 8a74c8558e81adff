/*
 * Runnable that shows the activity's progress dialog with the activating-offline-device message;
 * it is meant to be posted to the UI thread.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.R;

class MyLibraryPlayListTrackActivatingOfflineMessageRunnable implements Runnable {
	final ActivityMyLibraryPlayListTrack activity;

	MyLibraryPlayListTrackActivatingOfflineMessageRunnable(ActivityMyLibraryPlayListTrack activity) {
		this.activity = activity;
	}

	public void run() {
		activity.showProgressDialog(R.string.ACTIVATING_OFFLINE_DEVICE_TXT);
	}
}
