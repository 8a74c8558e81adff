/*
 * Runnable that shows a long toast saying the download resumed, then dismisses the activity's
 * progress dialog if one is set.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

class ShowResumeDownloadToastRunnable implements Runnable {
	final ActivityMyLibraryPlayListTrack activity;

	ShowResumeDownloadToastRunnable(ActivityMyLibraryPlayListTrack activity) {
		this.activity = activity;
	}

	public void run() {
		Toast.makeText(activity.getApplicationContext(),
				activity.getResources().getString(R.string.DOWNLOAD_IS_RESUMED_TXT),
				Toast.LENGTH_LONG).show();
		if(activity.progressDialog != null) {
			activity.progressDialog.dismiss();	            	
		}
	}
}
