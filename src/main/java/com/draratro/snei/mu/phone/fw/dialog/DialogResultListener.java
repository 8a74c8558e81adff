package com.draratro.snei.mu.phone.fw.dialog;

import android.content.DialogInterface;

/**
 * Defines the interface to receive result of a dialog.
 * The result is defined by the user's action by clicking
 * a dialog button or a default button such as the back button
 * (ie. the cancel button of a dialog).
 */
public interface DialogResultListener
{
    /**
     * Method to be called when a result is known
     * @param source The source of the result
     * @param result The result
     */
    void onResult(DialogInterface source, DialogResult result);
}
