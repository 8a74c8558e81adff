package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.fw.dialog.DialogResult;
import com.draratro.snei.mu.phone.fw.dialog.DialogResultListener;

/**
 * Listener for InvalidLicenseErrorHandler.
 */
class InvalidLicenseListener implements DialogResultListener {

    /** Reference to the owner of this instance. */
    final InvalidLicenseErrorHandler owner;

    InvalidLicenseListener(InvalidLicenseErrorHandler erh) {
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
        // The result is ignored, so every outcome finishes with 257. That value reaches
        // ErrorHandlerCallback.finish as the result code.
        owner.finish(257);
    }
}
