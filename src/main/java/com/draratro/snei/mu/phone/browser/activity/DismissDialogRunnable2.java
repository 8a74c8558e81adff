package com.draratro.snei.mu.phone.browser.activity;

/**
 * progressDialog may be null when no dialog was ever created.
 */
class DismissDialogRunnable2 implements Runnable {
	final ActivityMyLibraryPlayListTrack activity;

	DismissDialogRunnable2(ActivityMyLibraryPlayListTrack activity) {
		this.activity = activity;
	}

	public void run() {
		if(activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}
}
