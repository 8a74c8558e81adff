/*
 * When run, asks the player activity to show managed dialog 16, the same id
 * NotificationDialogClickListener removes after its click.
 */
package com.draratro.snei.mu.phone.player.activity;

class ShowNotificationDialogRunnable implements Runnable {

    final PlayerActivity activity;

    ShowNotificationDialogRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

        @Override
        public void run() {
            this.activity.showDialog(16);
        }

}
