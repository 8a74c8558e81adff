/*
 * Shows the activity's progress display with the PLEASE_WAIT_TXT string resource as its message.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.R;

class ShowPleaseWaitMessageRunnable implements Runnable {

  final ActivityHome activity;

  ShowPleaseWaitMessageRunnable(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void run() {

    activity.showProgress(R.string.PLEASE_WAIT_TXT);
  }
}
