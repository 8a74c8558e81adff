/*
 * Button handler that cancels the AlertDialog given at construction, not the dialog that reported
 * the click. A null dialog makes the click do nothing.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ActivityBrowserBase browser;
    final AlertDialog dialog;

    DismissDialogListener(ActivityBrowserBase activityBrowserBase,
            AlertDialog errorDlg) {
        browser = activityBrowserBase;
        dialog = errorDlg;
    }

    @Override
    public void onClick(DialogInterface clickedDialog, int which) {
        if (dialog != null) {
            dialog.cancel();
        }
    }
}
