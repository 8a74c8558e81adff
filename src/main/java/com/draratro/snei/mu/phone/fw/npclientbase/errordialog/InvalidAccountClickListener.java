/*
 * Finishes the AccountStatusErrorHandler with result 258 on any confirmation result, for both the
 * invalid and the inactive account dialog. That handler also uses 258 when it skips the dialog.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.fw.dialog.DialogResult;
import com.draratro.snei.mu.phone.fw.dialog.DialogResultListener;

class InvalidAccountClickListener implements DialogResultListener {
    final AccountStatusErrorHandler invalidAccountDialog;

    InvalidAccountClickListener(AccountStatusErrorHandler invalidAccountDialog) {
        this.invalidAccountDialog = invalidAccountDialog;
    }

    @Override
    public void onResult(DialogInterface dialogInterface, DialogResult result) {
        this.invalidAccountDialog.finish(258);
    }
}
