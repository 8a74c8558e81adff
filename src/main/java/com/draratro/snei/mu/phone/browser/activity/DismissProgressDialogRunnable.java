/*
 * Checks isShowing before dismissing the activity's progress dialog, which must exist by the time
 * this runs.
 */
package com.draratro.snei.mu.phone.browser.activity;

class DismissProgressDialogRunnable implements Runnable {

  final ActivityHome activity;

  DismissProgressDialogRunnable(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void run() {

    if (activity.progressDialog.isShowing()) {
      activity.progressDialog.dismiss();
    }
  }
}
