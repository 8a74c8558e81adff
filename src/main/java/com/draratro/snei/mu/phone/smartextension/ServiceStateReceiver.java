/*
 * Reacts to the player's service-state broadcast by connecting or disconnecting the smartwatch
 * data service's links to the player. When the state extra is 1, it tries to connect and reports
 * the outcome through the broadcast result code, which later receivers of an ordered broadcast can
 * read. Any other value disconnects, including -1, which is what a missing extra reads as.
 */
package com.draratro.snei.mu.phone.smartextension;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draratro.snei.mu.nutil.Logger;

/**
 * Receiver listening to the broadcast for service state change
 */
class ServiceStateReceiver extends BroadcastReceiver {

    final SmartwatchDataService dataService;
    
    ServiceStateReceiver(SmartwatchDataService service) {
        super();
        dataService = service;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction().equals("com.draratro.snei.mu.intent.action.service_state_changed")) {
            Logger.debug("SmartwatchDataService-PlayerServiceReceiver");
            int playerServiceState = -1;
            playerServiceState = intent.getIntExtra("com.draratro.snei.mu.intent.extra.SERVICE_STATE", -1);
            Logger.debug("SmartwatchDataService-PlayerServiceReceiver - playerServiceState = "
                            + playerServiceState);
            if (playerServiceState == 1) {
                Logger.debug("SmartwatchDataService-PlayerServiceReceiver - SERVICE_STATE_RUNNING");
                // PlayerEventReceiver checks for RESULT_OK before it rebinds its adapter and
                // notifies listeners, so a failed connect stops that chain.
                if (dataService.connectServices()){
                    this.setResultCode(Activity.RESULT_OK);
                } else {
                    this.setResultCode(Activity.RESULT_CANCELED);
                }
            } else {
                dataService.disconnectServices();
            }
        }
    }

}
