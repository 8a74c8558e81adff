/*
 * Routes the button clicks of the master account notice dialog to the AccountDetailsDialog that
 * created it. The positive button opens the account details screen and the negative button exits
 * the app. Any other button, such as neutral, is ignored.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

/** Click listener (master) for {@link com.draratro.snei.mu.phone.fw.dialog.AccountNoticeDialog}
 *
 */
class AccountDetailsClickListener implements DialogInterface.OnClickListener{

    final AccountDetailsDialog accountDetails;

    AccountDetailsClickListener(AccountDetailsDialog accountDetails) {
        this.accountDetails = accountDetails;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
          case AlertDialog.BUTTON_POSITIVE:
              accountDetails.openAccountDetails();
              break;
          case AlertDialog.BUTTON_NEGATIVE:
            accountDetails.exitApp();
            break;
          default:
              // Nothing else should happen
        }
    }

}
