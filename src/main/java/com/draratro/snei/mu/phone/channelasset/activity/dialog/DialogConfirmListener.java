/*
 * Passes every result from the confirmation dialog to ChannelAssetDialogController.notifyComplete.
 * It ignores both the dialog and the result value, so each outcome counts as completion.
 */
package com.draratro.snei.mu.phone.channelasset.activity.dialog;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.fw.dialog.DialogResult;
import com.draratro.snei.mu.phone.fw.dialog.DialogResultListener;

class DialogConfirmListener
    implements DialogResultListener
{

    final ChannelAssetDialogController controller;

    DialogConfirmListener(ChannelAssetDialogController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onResult(DialogInterface dialog, DialogResult result)
    {
        controller.notifyComplete();
    }
}
