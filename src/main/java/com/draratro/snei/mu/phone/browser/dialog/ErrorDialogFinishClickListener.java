/*
 * Handles ErrorDialog's OK button by dismissing the dialog that createDialog built and then
 * finishing the activity it was given.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;

class ErrorDialogFinishClickListener implements DialogInterface.OnClickListener {
  final ErrorDialog owner;
  
  ErrorDialogFinishClickListener (ErrorDialog _owner) { owner = _owner; }
  
  public void onClick(DialogInterface dialog, int which)
  {
    owner.dialog.dismiss();
    owner.activity.finish();
  }
  
}
