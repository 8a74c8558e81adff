package com.draratro.snei.mu.phone.browser.activity;

/**
 * sModeChangeRequested is static and shared by all instances. One set flag suppresses exactly one
 * refresh.
 */
class SkipOnceRefreshRunnable implements Runnable {
  final ActivityMyLibraryPlayList activity;

  SkipOnceRefreshRunnable(ActivityMyLibraryPlayList activity) {
    this.activity = activity;
  }

  public void run() {
    // A set flag skips this run once and is cleared.
    if (ActivityMyLibraryPlayList.sModeChangeRequested) {
      ActivityMyLibraryPlayList.sModeChangeRequested = false;
    } else {
      activity.refresh();
    }
  }
}
