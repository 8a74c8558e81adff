/*
 * Shows messages for ToastNotifier. TOAST messages become a short toast, and ALERT messages an
 * error dialog with an OK button. Both use the notifier's context and take the message's obj,
 * which must be a String, as the text.
 */
package com.draratro.snei.mu.phone.player.controller;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

class ToastHandler extends Handler {

 final ToastNotifier notifier;
 public static final int TOAST = 3;
 public static final int ALERT = 4;

 ToastHandler(ToastNotifier toastNotifier) {
  // The no-argument Handler binds to the looper of the thread that creates the ToastNotifier, so
  // that thread needs a looper and runs every toast and dialog.
  super();
  notifier = toastNotifier;
 }

 @Override
 public void handleMessage(Message msg) {
  switch (msg.what) {
   case TOAST:
    Toast.makeText(notifier.context, (String) msg.obj, Toast.LENGTH_SHORT).show();
    break;

   case ALERT:
    AlertDialog.Builder bldr_err;
    bldr_err = new AlertDialog.Builder(notifier.context).setMessage((String) msg.obj)
        .setTitle(R.string.ERROR_TXT).setPositiveButton(R.string.OK_BUTTON_TXT, new DismissListener(this));
    AlertDialog alrt_err = bldr_err.create();
    alrt_err.show();
    break;

   default:
    break;

  }
 }
}
