/*
 * Runnable that closes the activity's progress dialog when one exists, doing nothing if the
 * activity's progressDialog field is null.
 */
package com.draratro.snei.mu.phone.browser.activity;

class AddToQueueIllegalModeDismissRunnable implements Runnable {
	final ActivityMyLibraryPlayListTrack activity;

	AddToQueueIllegalModeDismissRunnable(ActivityMyLibraryPlayListTrack activity) {
		this.activity = activity;
	}

	public void run() {
		if(activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}
}
