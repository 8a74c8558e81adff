/*
 * Runs on the timer's thread and only posts a PollRunnable to the activity's progress handler,
 * which does the UI work.
 */
package com.draratro.snei.mu.phone.startup;

import java.util.TimerTask;

class PollTimerTask extends TimerTask {
  final OnlineLaunchActivity activity;
  
  PollTimerTask(final OnlineLaunchActivity activity) {
    super();
    this.activity = activity;
  }
  
  public void run() {
    this.activity.mProgressHandler.post(new PollRunnable(this));
  }
}
