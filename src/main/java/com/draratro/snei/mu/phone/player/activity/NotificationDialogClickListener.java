package com.draratro.snei.mu.phone.player.activity;

import android.content.DialogInterface;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

/**
 * On click listener for the Notification Dialog in the Player.
 * This listener stores the Player Notification setting in the Setting Manager
 * from the state of the dialog's check box.
 */
class NotificationDialogClickListener implements DialogInterface.OnClickListener {

    final PlayerActivity activity;

    NotificationDialogClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The setting stores the inverse of the checkbox, so a ticked box turns playback
        // notifications off.
        SettingsManager.setPlaybackNotification( this.activity.getContext(), !this.activity.mShowDataUsageCheckBox.isChecked());

        Logger.debug( "onClickNotificationDialogListener " +
                      "> SettingsMgr.getShowPlaybackNotificationSetting(): " +
                        SettingsManager.isPlaybackNotification(this.activity.getContext()), this );

        // removeDialog discards managed dialog 16, so the next showDialog builds it again with a
        // fresh checkbox.
        this.activity.removeDialog(16);
    }

}
