package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.R;

class PleaseWaitToastRunnable implements Runnable {
  final ActivityMyLibraryPlayList activity;

  PleaseWaitToastRunnable(ActivityMyLibraryPlayList activity) {
    this.activity = activity;
  }

  public void run() {
    // Passes the please-wait string resource ID to showProgressDialog and ignores the result.
    activity.showProgressDialog(R.string.PLEASE_WAIT_TXT);
  }
}
