/*
 * Runs progressDialog.dismiss on the activity, with no null or isShowing check before the call.
 */
package com.draratro.snei.mu.phone.browser.activity;

class DismissProgressRunnable implements Runnable {
  final ActivityMyLibraryPlayList activity;

  DismissProgressRunnable(ActivityMyLibraryPlayList activity) {
    this.activity = activity;
  }

  public void run() {
    activity.progressDialog.dismiss();
  }
}
