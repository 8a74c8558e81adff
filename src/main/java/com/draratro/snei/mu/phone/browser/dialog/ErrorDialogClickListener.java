/*
 * OK-button listener for MessageErrorDialog. When the dialog's title resource id equals
 * FATAL_ERROR_DESC_TXT it returns the app to startup through AppRestarter; otherwise it dismisses
 * the dialog field, which is set only once show or createDialog has run.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.util.AppRestarter;

class ErrorDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final MessageErrorDialog errorDialog;

    ErrorDialogClickListener(MessageErrorDialog errorDialog)
    {
        super();
        this.errorDialog = errorDialog;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        if(errorDialog.titleResId == R.string.FATAL_ERROR_DESC_TXT)
        {
            AppRestarter.finishAppToStartup(errorDialog.application);
        } else
        {
            errorDialog.dialog.dismiss();
        }
    }
}
