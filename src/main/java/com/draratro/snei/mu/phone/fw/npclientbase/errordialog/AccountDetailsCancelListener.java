/*
 * Treats cancelling the account notice dialog, for example with the back key, like choosing to
 * leave: it calls exitApp on the AccountDetailsDialog it was built with.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import android.content.DialogInterface;

/** OnCancelListener for {@link com.draratro.snei.mu.phone.fw.dialog.AccountNoticeDialog}
 *
 */
class AccountDetailsCancelListener implements DialogInterface.OnCancelListener {

    final AccountDetailsDialog accountDetails;

    AccountDetailsCancelListener(AccountDetailsDialog accountDetails) {
        this.accountDetails = accountDetails;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        accountDetails.exitApp();
    }

}
