/*
 * Maps a count of finished items onto a progress scale from 100 to 1000.
 */
package com.draratro.snei.mu.phone.startup;

class ProgressUpdateRunnable implements Runnable {
  final OnlineLaunchActivity activity;
  final int current;
  final int total;
  
  ProgressUpdateRunnable(final OnlineLaunchActivity activity, final int current, final int total) {
    this.activity = activity;
    this.current = current;
    this.total = total;
  }
  
  public void run() {
    // Example: current 3 of total 6 gives 3*900/6+100 = 550; total must be nonzero.
    this.activity.onPageDeselected(current * 900 / total + 100);
  }  
}
