/*
 * Whenever the dialog is dismissed, by any path, it finishes the controller's launch activity.
 * Unlike CancelOnDismissListener, it checks no deactivating flag.
 */
package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {

    final StartupController controller;

    FinishOnDismissListener(StartupController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        dialog.dismiss();
        this.controller.launchActivity.finish();
    }
}
