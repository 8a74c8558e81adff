/*
 * Runnable that closes the activity's progress dialog when one is showing; a null dialog is
 * skipped, so running it twice is harmless.
 */
package com.draratro.snei.mu.phone.browser.activity;

class AddToQueueIllegalArgumentDismissRunnable implements Runnable {
	final ActivityMyLibraryPlayListTrack activity;

	AddToQueueIllegalArgumentDismissRunnable(ActivityMyLibraryPlayListTrack activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if(activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}
}
