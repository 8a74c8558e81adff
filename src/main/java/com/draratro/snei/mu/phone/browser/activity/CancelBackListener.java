/*
 * When the dialog is cancelled, starts prefetching if the activity's Wi-Fi check passes, and
 * dismisses the dialog either way.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

class CancelBackListener implements DialogInterface.OnCancelListener {

  final ActivityHome activity;

  CancelBackListener(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {

    if (activity.checkWifiWarning()) {
      activity.startPrefetch();
    }
    dialog.dismiss();
  }
}
