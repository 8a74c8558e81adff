/*
 * Calls showProgress with ACTIVATING_OFFLINE_DEVICE_TXT, so the activity's progress display shows
 * that message.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.R;

class ShowOfflineActivatingRunnable implements Runnable {

  final ActivityHome activity;

  ShowOfflineActivatingRunnable(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void run() {

    activity.showProgress(R.string.ACTIVATING_OFFLINE_DEVICE_TXT);
  }
}
