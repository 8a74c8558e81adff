/*
 * Reacts to the "ACTION_DISMISS" broadcast by reporting status 101 to the activity and removing
 * the sticky broadcast.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles the dismiss broadcast for the activity.
 *
 */
class DismissReceiver extends BroadcastReceiver {

    final SolsMusicBaseActivity activity;
    /**
     * Changed only through setDismissed; onReceive neither reads nor writes it.
     */
    private boolean dismissed = false;

    DismissReceiver(SolsMusicBaseActivity activity) {
        this.activity = activity;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    public boolean getDismissed() {
        return this.dismissed;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (intent.getAction().equals("ACTION_DISMISS")) {
            activity.onStatus(101);
            // Removing the sticky intent stops it from being delivered again to receivers
            // registered later.
            activity.removeStickyBroadcast(intent);
        }
    }
}
