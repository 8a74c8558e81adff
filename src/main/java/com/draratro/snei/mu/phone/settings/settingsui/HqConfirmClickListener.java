/*
 * OK handler for the HQ streaming notice. It writes the limitation flag it was built with and
 * restores the download setting kept in SettingsActivity.defaultFlag. It then saves whether the
 * notice should be shown again and refreshes the network summary.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

/**
 * Applies the deferred limitation change on OK; from NetworkLimitationChoiceListener okButtonShown is
 * false, so this removes the limitation.
 */
class HqConfirmClickListener implements DialogInterface.OnClickListener {

    final NetworkLimitationChoiceListener owner;

    final boolean okButtonShown;

    final CheckBox checkBoxButton;

    HqConfirmClickListener( final NetworkLimitationChoiceListener o, final boolean okb, final CheckBox cb ) {
        owner = o;
        okButtonShown = okb;
        checkBoxButton = cb;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        SettingsManager.setNetworkLimitation(owner.activity, okButtonShown);
        // defaultFlag holds the Wi-Fi-only value saved when the limitation was last turned on from
        // an unlimited state.
        SettingsManager.setDownloadViaWifiOnly(
                owner.activity.getApplicationContext(),
                SettingsActivity.defaultFlag);
        // The value is inverted: a ticked box stores false, so NetworkLimitationChoiceListener
        // skips this notice next time and removes the limitation directly.
        SettingsManager.setNetworkSettingHqEnableDialog(
                owner.activity.getApplicationContext(),
                !checkBoxButton.isChecked());
        owner.activity.updateNetworkSummary();
    }
}
