/*
 * Button listener for the channel-creation error dialog; pressing the button dismisses the dialog
 * it was attached to, with no further action.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

final class CreateChannelErrorDismissListener implements DialogInterface.OnClickListener {
    /*
     * Dismisses the channel creation error dialog
     */
    final CreateChannelErrorRunnable runnable;
    CreateChannelErrorDismissListener(final CreateChannelErrorRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

}
