/*
 * Turns a cancel of the confirmation dialog, such as a press of the back button, into a
 * DialogResultListener callback carrying the CANCELED result.
 */
package com.draratro.snei.mu.phone.fw.dialog;

import android.content.DialogInterface;

/**
 * An {@link DialogInterface.OnCancelListener} for {@link ConfirmationDialog}.
 */
class ConfirmCancelListener 
    implements DialogInterface.OnCancelListener
{
    final ConfirmationDialog dialog;
    final DialogResultListener callback;
    
    ConfirmCancelListener(
            ConfirmationDialog dialog,
            DialogResultListener callback)
    {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface)
    {
        // The callback must be non-null; ConfirmationDialog creates this listener only when a
        // result listener was supplied.
        callback.onResult(dialogInterface, DialogResult.CANCELED);
    }
}
