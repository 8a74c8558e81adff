package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.fw.dialog.DialogResult;
import com.draratro.snei.mu.phone.fw.dialog.DialogResultListener;

/**
 * Listener for GenericErrorHandler class.
 */
class GenericErrorListener implements DialogResultListener {

    /** Reference to the owner of this instance. */
    final GenericErrorHandler owner;

    GenericErrorListener(GenericErrorHandler erh) {
        owner = erh;
    }

    /** Defines the action to take when dialog is dismissed.
     *  It finishes the owner Activity with result code 257.
     *  
     *  @param dialog The DialogInterface corresponding to the
     *    dialog that is destroyed.
     *  @param result Dialog result information.
     */
    @Override
    public void onResult(DialogInterface dialog, DialogResult result) {
        // The result is ignored, so any outcome finishes with 257. That value is passed to
        // ErrorHandlerCallback.finish as the result code.
        owner.finish(257);
    }
}
