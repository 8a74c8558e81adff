/*
 * Dismisses the activity's progress dialog only while it is showing; progressDialog itself must be
 * non-null.
 */
package com.draratro.snei.mu.phone.browser.activity;

class DismissAlertDialogRunnable implements Runnable {

  final ActivityHome activity;

  DismissAlertDialogRunnable(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void run() {

    if (activity.progressDialog.isShowing()) {
      activity.progressDialog.dismiss();
    }
  }
}
