package com.draratro.snei.mu.phone.browser.activity;

/**
 * Runs loadSlideAnimations unconditionally each time it is executed.
 */
class ActivityReloadRunnable implements Runnable {

  final ActivityMyLibraryPlayList activity;

  ActivityReloadRunnable(ActivityMyLibraryPlayList activity) {
    this.activity = activity;
  }

  public void run() {
    activity.loadSlideAnimations();
  }
}
