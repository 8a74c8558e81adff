/*
 * Marks the launch activity as asked to close, cancels its timeout timer when one exists, then has
 * it refresh its status.
 */
package com.draratro.snei.mu.phone.startup;

class CancelAndRefreshRunnable implements Runnable {
  final OnlineLaunchActivity activity;
  
  CancelAndRefreshRunnable(final OnlineLaunchActivity activity) {
    this.activity = activity;
  }
  
  public void run()
  {
    this.activity.mCloseRequested = true;
    if (this.activity.mTimeoutTimer != null) {
      this.activity.mTimeoutTimer.cancel();
    }
    this.activity.refreshNpStatus();
  }  
}
