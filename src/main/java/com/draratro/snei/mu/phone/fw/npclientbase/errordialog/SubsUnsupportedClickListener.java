/*
 * Closes out the unsupported subscription error by finishing the SubsUnsupportedDialog handler
 * with result 257 whenever the confirmation dialog reports a result, without checking which one.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.fw.dialog.DialogResult;
import com.draratro.snei.mu.phone.fw.dialog.DialogResultListener;

/** Click listener for {@link SubsUnsupportedDialog}
 *
 */
class SubsUnsupportedClickListener implements DialogResultListener {

    final SubsUnsupportedDialog subsUnsupportedDialog;

    SubsUnsupportedClickListener(SubsUnsupportedDialog subsUnsupportedDialog) {
        this.subsUnsupportedDialog = subsUnsupportedDialog;
    }

    @Override
    public void onResult(DialogInterface dialogInterface, DialogResult result) {
        this.subsUnsupportedDialog.finish(257);
    }
}
