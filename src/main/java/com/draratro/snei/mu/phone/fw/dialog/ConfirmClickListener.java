/*
 * Turns a button click on the confirmation dialog into a DialogResultListener callback carrying
 * the OK_BUTTON result.
 */
package com.draratro.snei.mu.phone.fw.dialog;

import android.content.DialogInterface;

/**
 * An {@link DialogInterface.OnClickListener} for {@link ConfirmationDialog}.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener
{
    final ConfirmationDialog dialog;
    final DialogResultListener callback;
    
    ConfirmClickListener(
            ConfirmationDialog dialog,
            DialogResultListener callback)
    {
        this.dialog = dialog;
        this.callback = callback;
    }
    
    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        // The which argument is not examined, so any button bound to this listener reports
        // OK_BUTTON; ConfirmationDialog binds it only to the positive button.
        callback.onResult(dialogInterface, DialogResult.OK_BUTTON);
    }
}
