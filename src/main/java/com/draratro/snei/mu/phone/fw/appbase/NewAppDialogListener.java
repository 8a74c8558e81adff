package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.util.AppRestarter;

/**
 * OK button of the mandatory-update dialog 4162: opens the store page of this application, then
 * returns to startup, as MarketSearchClickListener does for the account application.
 */
class NewAppDialogListener implements DialogInterface.OnClickListener {

    final HandleErrorActivity activity;

    /** Device id read by the update check when the dialog was created. */
    private final String deviceId;

    NewAppDialogListener(final HandleErrorActivity activity, final String deviceId) {
        this.activity = activity;
        this.deviceId = deviceId;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        Logger.debug("Mandatory update requested, device " + deviceId, this);
        activity.onMessage("market://details?id=com.draratro.snei.mu.phone");
        AppRestarter.finishToStartup(activity);
    }
}
