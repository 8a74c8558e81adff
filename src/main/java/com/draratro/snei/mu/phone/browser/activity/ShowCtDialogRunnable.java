package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.browser.dialog.SdCardSpaceWarningDialog;

/**
 * Builds and shows a new SD card space warning, replacing sdCardWarningDialog.
 */
class ShowCtDialogRunnable implements Runnable {

  final ActivityHome activity;

  ShowCtDialogRunnable(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void run() {

    // The field is assigned before show(), because ClearDialogClickListener reads sdCardWarningDialog
    // when the dialog is clicked.
    activity.sdCardWarningDialog = new SdCardSpaceWarningDialog(activity.getApplicationContext(),
                                                           activity,
                                                           activity.warningCancelListener,
                                                           activity.warningClickListener);
    activity.sdCardWarningDialog.show();
  }

}
