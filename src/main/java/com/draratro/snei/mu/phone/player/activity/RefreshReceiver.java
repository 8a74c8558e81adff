/*
 * Calls the player activity's onComplete for each broadcast received, ignoring the context and
 * intent passed in.
 */
package com.draratro.snei.mu.phone.player.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards every received broadcast to the player activity.
 */
class RefreshReceiver extends BroadcastReceiver {

    final PlayerActivity activity;

    RefreshReceiver(PlayerActivity activity) {
        this.activity = activity;
    }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Called for any action the receiver is registered for.
            this.activity.onComplete();
        }

}
