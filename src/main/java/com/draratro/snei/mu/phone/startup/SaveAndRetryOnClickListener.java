/*
 * Button handler that first saves the data-usage checkbox state through
 * SettingsManager.setKikiUpdateCode and then asks the controller to open the market page. Unlike
 * SaveSettingsOnClickListener, it posts no handler message.
 */
package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

class SaveAndRetryOnClickListener implements DialogInterface.OnClickListener {

    final StartupController controller;

    SaveAndRetryOnClickListener(StartupController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        SettingsManager.setKikiUpdateCode(this.controller.getAppContext(),
                this.controller.dataUsageCheckBox.isChecked());
        this.controller.openMarketPage();
    }
}
