/*
 * On click, asks the player view to clear its queue and then dismisses dialog 17.
 */
package com.draratro.snei.mu.phone.player.activity;

import android.content.DialogInterface;

class ClearQueueClickListener implements DialogInterface.OnClickListener {

    final PlayerActivity activity;

    ClearQueueClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If playerView is null the queue is left untouched, but dialog 17 still closes.
        if (this.activity.playerView != null) {
            this.activity.playerView.clearQueue();
        }
        this.activity.dismissDialog(17);
    }

}
