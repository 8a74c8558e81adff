/*
 * Advances the splash progress bar one step per poll toward the activity's target value, and
 * restarts the app when progress stalls.
 */
package com.draratro.snei.mu.phone.startup;

import com.draratro.snei.mu.phone.util.AppRestarter;

class PollRunnable implements Runnable {
  final PollTimerTask timerTask;

 PollRunnable(final PollTimerTask timerTask) {
    this.timerTask = timerTask;
  }
  
 public void run() {
   final int currentProgress;
    if (this.timerTask.activity.mSplashProgressBar != null) {
      currentProgress = this.timerTask.activity.mSplashProgressBar.getProgress();
      OnlineLaunchActivity.sIdleTicks++;
      // More than 200 polls without a step reset the shared static counter and restart the app,
      // unless the activity is paused.
      if (OnlineLaunchActivity.sIdleTicks > 200) {
        OnlineLaunchActivity.sIdleTicks = 0;
        if (!this.timerTask.activity.mIsPaused)
        {
          AppRestarter.restartAppDefault(this.timerTask.activity.getApplication());
        }
      }
      // Any step toward mProgressValue resets the stall count.
      if (currentProgress < this.timerTask.activity.mProgressValue) {
        OnlineLaunchActivity.sIdleTicks = 0;
        this.timerTask.activity.onPageDeselected(currentProgress + 1);
      }
    }
  }  
}
