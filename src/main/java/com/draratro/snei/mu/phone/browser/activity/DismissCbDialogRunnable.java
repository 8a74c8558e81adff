/*
 * Calls dismiss on the activity's progress dialog with no showing check or null check beforehand.
 */
package com.draratro.snei.mu.phone.browser.activity;

class DismissCbDialogRunnable implements Runnable {

  final ActivityHome activity;

  DismissCbDialogRunnable(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void run() {

      activity.progressDialog.dismiss();
  }
}
