/*
 * Handles clicks for the sub account notice dialog. Only the positive button is acted on, and it
 * exits the app through the AccountDetailsDialog passed in; negative and neutral clicks do
 * nothing.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

/** Click listener (sub) for {@link com.draratro.snei.mu.phone.fw.dialog.AccountNoticeDialog}
 *
 */
class AccountDetailsSubClickListener implements DialogInterface.OnClickListener {

    final AccountDetailsDialog accountDetails;

    AccountDetailsSubClickListener(AccountDetailsDialog accountDetails) {
        this.accountDetails = accountDetails;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
          case AlertDialog.BUTTON_POSITIVE:
              accountDetails.exitApp();
              break;
          default:// Nothing
        }
    }

}
