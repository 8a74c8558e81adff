package com.draratro.snei.mu.phone.infinity.activity;

import android.content.DialogInterface;

/**
 * OK button handler for the failure dialog; it only dismisses the dialog.
 */
class MoreInfinityErrorDialogButtonListener implements DialogInterface.OnClickListener {
    final MoreInfinityErrorDialog outer;

    MoreInfinityErrorDialogButtonListener(MoreInfinityErrorDialog moreinfinityerrordialog) {
        outer = moreinfinityerrordialog;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
