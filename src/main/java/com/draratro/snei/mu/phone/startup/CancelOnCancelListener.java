/*
 * When the dialog is cancelled, it dismisses the dialog and posts code 9 with an Integer 0 payload
 * to the shared static handler. It then sets deactivating, which makes a CancelOnDismissListener
 * on the same controller skip its own code 9 post.
 */
package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;
import android.os.Message;

class CancelOnCancelListener implements DialogInterface.OnCancelListener {

    final StartupController controller;

    CancelOnCancelListener(StartupController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        dialog.dismiss();
        final Message message = StartupController.handler
                .obtainMessage(9, 0);
        StartupController.handler.sendMessage(message);
        this.controller.deactivating = true;
    }
}
