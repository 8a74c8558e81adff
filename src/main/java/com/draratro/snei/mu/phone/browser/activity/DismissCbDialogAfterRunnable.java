/*
 * Dismisses the activity's progress dialog unconditionally; progressDialog must be non-null when
 * this runs.
 */
package com.draratro.snei.mu.phone.browser.activity;

class DismissCbDialogAfterRunnable implements Runnable {

  final ActivityHome activity;

  DismissCbDialogAfterRunnable(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void run() {

      activity.progressDialog.dismiss();
  }
}
