/*
 * Acts on the error dialog's OK button. When errorType equals the FATAL_ERROR_DESC_TXT resource
 * id, the application goes to AppRestarter.finishAppToStartup; otherwise only the dialog is
 * dismissed.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.util.AppRestarter;

class ErrorClickListener implements DialogInterface.OnClickListener {

    final CacheDeletingErrorDialog owner;

    ErrorClickListener(CacheDeletingErrorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.errorType == R.string.FATAL_ERROR_DESC_TXT) {
            AppRestarter.finishAppToStartup(owner.application);
        } else {
            owner.dialog.dismiss();
        }
    }
}
