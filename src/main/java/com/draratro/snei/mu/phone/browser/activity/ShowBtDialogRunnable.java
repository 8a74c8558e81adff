/*
 * Replaces any showing progress dialog with a new download-via-Wi-Fi dialog, wired to the
 * activity's download cancel and click listeners.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.browser.dialog.DownloadViaWifiDialog;

class ShowBtDialogRunnable implements Runnable {

  final ActivityHome activity;

  ShowBtDialogRunnable(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void run() {

    // The null check lets this run before progressDialog has ever been created, and a hidden
    // dialog is left alone.
    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
        activity.progressDialog.dismiss();
    }

    // Assigned before show(), because ConfirmClearClickListener reads wifiDialog.
    activity.wifiDialog = new DownloadViaWifiDialog(activity.getApplicationContext(),
                                                          activity,
                                                          activity.downloadCancelListener,
                                                          activity.downloadClickListener);
    activity.wifiDialog.show();
  }
}
