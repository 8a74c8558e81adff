/*
 * Confirm-button handler for the HQ streaming dialog built by NetworkModeClickListener. It applies
 * the same choice as that listener's first list item when no dialog is needed: runCheck(1) with
 * network limitation off.
 */
package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

class HqPositiveClickListener implements DialogInterface.OnClickListener
{
    final NetworkModeClickListener parent;

    final CheckBox checkBox;

    HqPositiveClickListener(final NetworkModeClickListener parent, final CheckBox checkBox)
    {
        this.parent = parent;
        this.checkBox = checkBox;
    }

    /**
     * Applies the network choice and stores whether to show the HQ dialog again.
     * 
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
     *      int)
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        parent.activity.mStartupFlow.runCheck(1);
        SettingsManager.setNetworkLimitation(parent.activity.getApplicationContext(), false);
        // Stores the inverse of the checkbox, so a checked box saves false and
        // NetworkModeClickListener then skips this dialog on later choices.
        SettingsManager.setNetworkSettingHqEnableDialog(
                parent.activity,
                !checkBox.isChecked());
    }
}
