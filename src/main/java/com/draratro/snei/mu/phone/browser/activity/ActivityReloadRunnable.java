package com.draratro.snei.mu.phone.browser.activity;

/**
 * Runs refresh unconditionally each time it is executed.
 */
class ActivityReloadRunnable implements Runnable {

  final ActivityMyLibraryPlayList activity;

  ActivityReloadRunnable(ActivityMyLibraryPlayList activity) {
    this.activity = activity;
  }

  public void run() {
    activity.refresh();
  }
}
