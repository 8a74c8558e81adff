package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.R;

class ActivatingOfflineToastRunnable implements Runnable {
  final ActivityMyLibraryPlayList activity;

  ActivatingOfflineToastRunnable(ActivityMyLibraryPlayList activity) {
    this.activity = activity;
  }

  public void run() {
    // Passes the activating-offline string resource ID to showProgressDialog and ignores the result.
    activity.showProgressDialog(R.string.ACTIVATING_OFFLINE_DEVICE_TXT);
  }
}
