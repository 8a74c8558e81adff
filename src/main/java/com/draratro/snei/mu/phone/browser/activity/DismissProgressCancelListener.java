package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

/**
 * Cancelling dismisses loadingDialog2, not the dialog that was cancelled.
 */
class DismissProgressCancelListener implements DialogInterface.OnCancelListener {

  final ActivityHome activity;

  DismissProgressCancelListener(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    if (activity.loadingDialog2 != null) {
      activity.loadingDialog2.dismiss();
    }
  }
}
