/*
 * Confirm-button handler that marks the controller as deactivating and stores the data-usage
 * checkbox state through SettingsManager.setKikiUpdateCode. It then posts code 9, carrying the
 * Message it was built with as the payload.
 */
package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;
import android.os.Message;

import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

class ConfirmOnClickListener implements DialogInterface.OnClickListener {

    final StartupController controller;
    final Message message;

    ConfirmOnClickListener(StartupController controller, Message message) {
        this.controller = controller;
        this.message = message;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final Message statusCompleted = StartupController.handler.obtainMessage(
                        9, this.message);
                // Setting this stops a CancelOnDismissListener on the same controller from posting
                // its own code 9 afterwards.
                this.controller.deactivating = true;
        SettingsManager.setKikiUpdateCode(this.controller.getAppContext(),
                this.controller.dataUsageCheckBox.isChecked());
        StartupController.handler.sendMessage(statusCompleted);
    }
}
