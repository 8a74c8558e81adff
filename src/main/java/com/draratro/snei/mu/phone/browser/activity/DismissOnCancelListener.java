/*
 * Handles a cancel by dismissing the cancelled dialog itself; nothing on the activity is read or
 * changed.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

class DismissOnCancelListener implements DialogInterface.OnCancelListener {

  final ActivityHome activity;

  DismissOnCancelListener(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {

    dialog.dismiss();
  }

}
