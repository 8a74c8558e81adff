/*
 * Lets the activity's refresh be passed anywhere a Runnable is expected; it adds no work of its
 * own.
 */
package com.draratro.snei.mu.phone.browser.activity;

/**
 * Always calls refresh, unlike SkipOnceRefreshRunnable.
 */
class ActivityRefreshRunnable implements Runnable {

  final ActivityMyLibraryPlayList activity;

  ActivityRefreshRunnable(ActivityMyLibraryPlayList activity) {
    this.activity = activity;
  }

  public void run() {
    activity.refresh();
  }
}
