package com.draratro.snei.mu.phone.player.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for screen off: it detaches the UI listener from the player service (the screen-on
 * receiver and the service connection set it again) and restarts marquees. Each step is skipped
 * while its target is still null.
 */
class PlayerActivityReceiver extends BroadcastReceiver {
    final PlayerActivity activity;
    PlayerActivityReceiver(PlayerActivity receiver) {
        super();
        activity = receiver;
    }
    
    @Override
    public void onReceive(Context c, Intent intent) {
        if (activity.mPlayerBinder != null) {
            activity.mPlayerBinder.removeServiceListener();
        }
        // restart animations.
        if (activity.playerView != null){
            activity.playerView.startMarquees();
        }
    }
}
