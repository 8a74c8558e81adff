/*
 * Animates a notification icon by stepping its iconLevel through 0 to 3 on each timer tick and
 * re-posting the same Notification through the owner's notificationManager under the owner's
 * notificationId, so the shown icon level cycles.
 */
package com.draratro.snei.mu.phone.util;

import android.app.Notification;

import com.draratro.snei.mu.nutil.Logger;

import java.util.TimerTask;

class NotifAnimationTask extends TimerTask {
    private int frame = 0;
    private Notification notification = null;
    final DownloadNotification owner;

    NotifAnimationTask(final DownloadNotification downloadNotification, Notification notification) {
        super();
        this.owner = downloadNotification;
        Logger.debug("### - new - NotifAnimationTimerTask ");
        this.notification = notification;
    }

    @Override
    public void run() {
        // Starting from 0, successive runs set levels 1, 2, 3, 0, 1, and so on.
        this.frame++;
        if (this.frame > 3) {
            this.frame = 0;
        }
        if (this.notification != null) {
            this.notification.iconLevel = this.frame;
            if (this.owner.notificationManager != null) {
                this.owner.notificationManager.notify(this.owner.notificationId, this.notification);
            }
        }
    }
}
