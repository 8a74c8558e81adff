/*
 * Runnable that shows the activity's progress dialog with the please-wait message, for posting to
 * the UI thread.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.R;

class MyLibraryPlayListTrackResumePleaseWaitRunnable implements Runnable {
	final ActivityMyLibraryPlayListTrack activity;

	MyLibraryPlayListTrackResumePleaseWaitRunnable(ActivityMyLibraryPlayListTrack activity) {
		this.activity = activity;
	}
	
	public void run() {
		activity.showProgressDialog(R.string.PLEASE_WAIT_TXT);
	}
}
