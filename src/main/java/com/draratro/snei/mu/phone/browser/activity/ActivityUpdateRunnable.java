package com.draratro.snei.mu.phone.browser.activity;

/**
 * Calls refresh on every run, with no skip flag.
 */
class ActivityUpdateRunnable implements Runnable {

  final ActivityMyLibraryPlayList activity;

  ActivityUpdateRunnable(ActivityMyLibraryPlayList activity) {
    this.activity = activity;
  }

  public void run() {
    activity.refresh();
  }
}
