package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

/**
 * Saves the Wi-Fi preference from the current wifiDialog, then dismisses.
 */
class ConfirmClearClickListener implements DialogInterface.OnClickListener {

  final ActivityHome activity;

  ConfirmClearClickListener(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {

    activity.wifiDialog.saveWifiPreference();
    dialog.dismiss();
  }
}
