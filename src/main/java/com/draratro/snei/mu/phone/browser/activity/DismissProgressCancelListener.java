/*
 * Closes the playlist-creation loading dialog held by the activity whenever a watched dialog is
 * cancelled.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

/**
 * Cancelling dismisses playlistCreateLoadingDialog, not the dialog that was cancelled.
 */
class DismissProgressCancelListener implements DialogInterface.OnCancelListener {

  final ActivityHome activity;

  DismissProgressCancelListener(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // A cancel that arrives before that loading dialog exists does nothing.
    if (activity.playlistCreateLoadingDialog != null) {
      activity.playlistCreateLoadingDialog.dismiss();
    }
  }
}
