/*
 * Routes the account update dialog's buttons to the AccountWebviewDialog. The positive button
 * opens the account webview, and the negative button retries by finishing the handler with 257.
 * Other buttons do nothing.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

class AccountWebviewClickListener implements DialogInterface.OnClickListener {

    final AccountWebviewDialog accountDialog;

    AccountWebviewClickListener(AccountWebviewDialog accountDialog) {
        this.accountDialog = accountDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
          case AlertDialog.BUTTON_POSITIVE:
              accountDialog.openAccountWebview();
              break;
          case AlertDialog.BUTTON_NEGATIVE:
              accountDialog.retry();
              break;
          default:

        }

    }

}
