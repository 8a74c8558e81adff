package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Dismisses the error dialog when its button is pressed.
 */
class ChannelRegisterErrorDismissListener implements DialogInterface.OnClickListener {
    /**
     * dialog whose on click button press should be dismissed
     */
    final AlertDialog dialog;

    /**
     * owning listener
     */
    final MyChannelRegisterListener outer;

    /**
     * Parameterized constructor
     * @param myChannelRegisterListener owning listener
     * @param dialog dialog whose on click button press should be dismissed
     */
    ChannelRegisterErrorDismissListener(MyChannelRegisterListener myChannelRegisterListener,
            AlertDialog dialog) {
        this.outer = myChannelRegisterListener;
        this.dialog = dialog;
    }

    /**
     * Dismisses the dialog given at construction; the dialog and button index passed to onClick
     * are not used, so any button closes it.
     */
    @Override
    public void onClick(DialogInterface dialogInter, int which) {
        dialog.dismiss();
    }
}
