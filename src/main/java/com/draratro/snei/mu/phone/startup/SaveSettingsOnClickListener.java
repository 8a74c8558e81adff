/*
 * Button handler that saves the data-usage checkbox state, then posts code 9 to the shared handler
 * with the stored Message as payload. Finally it marks the controller as deactivating.
 */
package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;
import android.os.Message;

import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

class SaveSettingsOnClickListener implements DialogInterface.OnClickListener {

    final StartupController controller;
    final Message message;

    SaveSettingsOnClickListener(StartupController controller, Message message) {
        this.controller = controller;
        this.message = message;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        SettingsManager.setKikiUpdateCode(this.controller.getAppContext(),
                this.controller.dataUsageCheckBox.isChecked());
        final Message nllessUpdateSettingSave = StartupController.handler
                .obtainMessage(9, this.message);
        StartupController.handler.sendMessage(nllessUpdateSettingSave);
        // This stops a CancelOnDismissListener on the same controller from posting a second code
        // 9.
        this.controller.deactivating = true;
    }
}
