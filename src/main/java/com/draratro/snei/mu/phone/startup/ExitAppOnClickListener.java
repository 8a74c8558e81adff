/*
 * Button handler that finishes the controller's launchActivity for any button. It does not dismiss
 * the dialog itself first.
 */
package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;

class ExitAppOnClickListener implements DialogInterface.OnClickListener {

    final StartupController controller;

    ExitAppOnClickListener(StartupController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.controller.launchActivity.finish();
    }
}
