/*
 * On dismiss, it posts code 9 with an Integer 0 payload to the shared static handler, but only
 * while the controller's deactivating flag is false. It then sets the flag, so later dismisses
 * post nothing until something clears it; the cancel and confirm handlers set the flag too.
 */
package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;
import android.os.Message;

class CancelOnDismissListener implements DialogInterface.OnDismissListener {

    final StartupController controller;

    CancelOnDismissListener(StartupController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        dialog.dismiss();
        if (!this.controller.deactivating) {
            final Message message = StartupController.handler
                    .obtainMessage(9, 0);
            StartupController.handler.sendMessage(message);
            this.controller.deactivating = true;
        }
    }
}
