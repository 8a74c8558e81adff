/*
 * On a click, first saves the SD card warning dialog's checkbox choice, then starts prefetching if
 * the Wi-Fi check passes, and finally dismisses the dialog; sdCardWarningDialog must be set.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

class ClearDialogClickListener implements DialogInterface.OnClickListener {

  final ActivityHome activity;

  ClearDialogClickListener(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {

    activity.sdCardWarningDialog.saveCheckboxPreference();

    if (activity.checkWifiWarning()) {
      activity.startPrefetch();
    }
    dialog.dismiss();
  }
}
