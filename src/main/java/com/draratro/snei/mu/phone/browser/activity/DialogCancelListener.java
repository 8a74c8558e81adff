/*
 * Button handler that cancels the AlertDialog stored at construction; the dialog argument and the
 * which button code passed to onClick are both ignored.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
  final ActivityMyLibraryPlayList activity;
  final AlertDialog dialog;

  DialogCancelListener(ActivityMyLibraryPlayList activity, AlertDialog dialog) {
    this.activity = activity;
    this.dialog   = dialog;
  }

  public void onClick(DialogInterface dialog, int which) {
    this.dialog.cancel();
  }
}
