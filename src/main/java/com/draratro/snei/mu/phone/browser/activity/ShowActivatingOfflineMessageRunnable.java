/*
 * Asks the activity to show progress, with the ACTIVATING_OFFLINE_DEVICE_TXT string resource as
 * its message.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.R;

class ShowActivatingOfflineMessageRunnable implements Runnable {

  final ActivityHome activity;

  ShowActivatingOfflineMessageRunnable(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void run() {

    activity.showProgress(R.string.ACTIVATING_OFFLINE_DEVICE_TXT);
  }
}
