/*
 * When the dialog is cancelled, it dismisses the dialog and finishes the controller's launch
 * activity, so cancelling the dialog ends the launch screen.
 */
package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {

    final StartupController controller;

    FinishOnCancelListener(StartupController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        dialog.dismiss();
        this.controller.launchActivity.finish();
    }
}
