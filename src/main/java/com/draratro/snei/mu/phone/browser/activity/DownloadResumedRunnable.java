/*
 * Tells the user a download has resumed with a long toast built on the application context, then
 * calls the activity's refresh.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

class DownloadResumedRunnable implements Runnable {
  final ActivityMyLibraryPlayList activity;

  DownloadResumedRunnable(ActivityMyLibraryPlayList activity) {
    this.activity = activity;
  }

  public void run() {
    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.DOWNLOAD_IS_RESUMED_TXT),
        Toast.LENGTH_LONG).show();
    activity.refresh();
  }
}
