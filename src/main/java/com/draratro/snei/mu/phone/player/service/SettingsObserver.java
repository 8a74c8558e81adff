/*
 * Stops the whole player service when the stored sign-in id has become empty, which it treats as
 * sign-out. The check runs on each change the observer is notified of.
 */
package com.draratro.snei.mu.phone.player.service;

import android.database.ContentObserver;
import android.os.Handler;

import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

class SettingsObserver extends ContentObserver {

    final PlayerService service;

    SettingsObserver(PlayerService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Without an application context nothing happens, not even the base onChange.
        if (service.application.getApplicationContext() != null) {
            //check for sign out scenario
            if (SettingsManager.getSignInId(service.application.getApplicationContext()).equals("")) {
                service.stopPlayerService();
            }
            super.onChange(selfChange);
        }
    }

}
