/*
 * Dismisses only a showing progress dialog and leaves a hidden one alone; the progressDialog field
 * must be non-null.
 */
package com.draratro.snei.mu.phone.browser.activity;

class DismissPendingDialogRunnable implements Runnable {

  final ActivityHome activity;

  DismissPendingDialogRunnable(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void run() {

    if (activity.progressDialog.isShowing()) {
      activity.progressDialog.dismiss();
    }
  }
}
