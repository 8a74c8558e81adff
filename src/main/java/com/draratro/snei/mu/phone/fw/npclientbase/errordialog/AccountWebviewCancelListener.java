/*
 * Makes cancelling the account update dialog do the same as its positive button: it opens the
 * account webview through the AccountWebviewDialog passed in.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import android.content.DialogInterface;

class AccountWebviewCancelListener implements DialogInterface.OnCancelListener {

    final AccountWebviewDialog accountDialog;

    AccountWebviewCancelListener(AccountWebviewDialog accountDialog) {
        this.accountDialog = accountDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.accountDialog.openAccountWebview();
    }

}
