package com.draratro.snei.mu.phone.player.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On any broadcast, it refreshes the binder and restarts marquees. Each step is skipped while its
 * target is still null.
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
