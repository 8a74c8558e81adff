/*
 * Shows and updates one status-bar notification for a single download container, using the hash of
 * its container key as the id. showNotification picks the content by downloadFlag: 0 is an ongoing
 * downloading notice animated by a Timer running NotifAnimationTask every 200 ms. Flag 2 is
 * completion, 1 a generic error and 3 a network error, each auto-cancelling. A change of flag, or
 * of item title while downloading, first cancels the current notice and its timers.
 * notificationManager is set only once showNotification has run, so an earlier cancelNotification
 * clears state but posts no cancel.
 */
package com.draratro.snei.mu.phone.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityTabMyLibrary;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;

import java.util.Timer;

public class DownloadNotification {
    public NotificationManager notificationManager = null;
    private Timer rotationTimer = null;
    private NotifAnimationTask animationTask = null;
    private String currentTitle = null;
    /**
     * -1 matches none of the flags 0 to 3, so the first call with any of them goes through
     * cancelNotification at the flag check.
     */
    private int notificationType = -1;
    int notificationId = R.integer.offline_playlist_download_notification_index;

    public DownloadNotification(String containerKey) {
        // Each instance uses its container key's hashCode as the id for notify and cancel and as
        // the PendingIntent request code; a null key throws here.
        notificationId = containerKey.hashCode();
    }
    
    /**
     * Stops the rotation Timer and the animation task and drops both, so the next downloading call
     * builds fresh ones; a cancelled Timer or TimerTask cannot be scheduled again.
     */
    private void cancelTimers() {
        if (rotationTimer != null) {
            Logger.debug("### - TimerCancel");
            rotationTimer.cancel();
            rotationTimer = null;
        }

        if (animationTask != null) {
            Logger.debug("### - NotifAnimationTimerTask cancel");
            animationTask.cancel();
            animationTask = null;
        }
    }
    
    /**
     * Resets title and type to their initial values so the next showNotification starts clean, and
     * removes the posted notice if one was ever posted.
     */
    public void cancelNotification() {
        currentTitle = null;
        cancelTimers();
        notificationType = -1;
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

    public void showNotification(Context context, String itemName, String notificationText,
            int downloadFlag, int maxTracks, int trackCount, String containerKey) {

        Notification notification = new Notification();
        Intent notificationIntent = new Intent(context, ActivityTabMyLibrary.class);
        PlaylistItem playlist = OfflineCacheCheckUtil.getPlaylist(context,
                containerKey);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.putExtra("DataObject", playlist);
        notificationIntent.putExtra(
                "TAB_INDEX",
                4);
        notificationIntent.putExtra(
                "IS_PLAYLIST_TRACK", true);
        // The request code is the notification id, so each container gets its own PendingIntent
        // instead of sharing one, and its extras, with another container.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                notificationId, notificationIntent, 0);
        // Example: after a call with flag 0, a call with flag 2 cancels the downloading notice and
        // its timers before the completion notice is built.
        if (downloadFlag != notificationType) {
            cancelNotification();
        }

        notificationType = downloadFlag;
        if (downloadFlag == 0) {
            
            Logger.debug(
                            "notificationType is DOWNLOADING",
                            DownloadNotification.this);
            
            // While downloading, a new item name replaces the notice; cancelNotification resets
            // notificationType to -1, so the next line restores it.
            if (currentTitle != null && !currentTitle.equals(itemName)) {
                cancelNotification();
                notificationType = downloadFlag;
            }

            currentTitle = itemName;

            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.icon = R.drawable.status_bar_downloading_ico;
            notification.when = 0;
            notification.tickerText = String.format(context
                    .getString(R.string.NOTIFICATION_TRAY_DOWNLOADING_TXT),
                    itemName);
            NotificationBarControl.setEventInfo(notification,
                    context,
                    String.format(
                            context.getString(R.string.NOTIFICATION_TRAY_DOWNLOADING_TXT),
                            itemName),
                    String.format(
                            context.getString(R.string.DOWNLOAD_PLAYLIST_SONGS_COMPLET_NUMBER_TXT),
                            trackCount, maxTracks), contentIntent);


            // Timers are rebuilt on every downloading call, so each update restarts the animation
            // with the notification object just built.
            cancelTimers();
            Logger.debug(
                            "clearRotationTimerAndTask() end.",
                            DownloadNotification.this);

            if (rotationTimer == null) {
                rotationTimer = new Timer();
            }
            if (animationTask == null) {
                animationTask = new NotifAnimationTask(
                        DownloadNotification.this, notification);
            }
            // The first run comes 200 ms after scheduling, then one every 200 ms until
            // cancelTimers runs.
            rotationTimer.scheduleAtFixedRate(animationTask, 200, 200);

            Logger.debug("case DOWNLOADING end.",
                    DownloadNotification.this);
            
        } else if (downloadFlag == 2) {
            
            Logger.debug(
                            "notificationType is DOWNLOAD_COMPLETE",
                            DownloadNotification.this);
            
            // Completion cancels even when the flag has not changed, so the ongoing notice is
            // replaced by an auto-cancelling one.
            cancelNotification();

            notificationType = downloadFlag;

            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.icon = R.drawable.status_bar_download_finish_ico;
            notification.when = 0;
            notification.tickerText = String.format(
                    context.getString(R.string.NOTIFICATION_TRAY_DOWNLOAD_FINISH_TXT),
                    itemName);
            NotificationBarControl.setEventInfo(notification,
                    context,
                    String.format(
                            context.getString(R.string.NOTIFICATION_TRAY_DOWNLOAD_FINISH_TXT),
                            itemName),
                    String.format(
                            context.getString(R.string.DOWNLOAD_PLAYLIST_SONGS_COMPLET_NUMBER_TXT),
                            trackCount, maxTracks), contentIntent);
            
            Logger.debug(
                            "case DOWNLOAD_COMPLETE end.",
                            DownloadNotification.this);

        } else if (downloadFlag == 1) {

            Logger.debug(
                            "notificationType is DOWNLOAD_ERROR",
                            DownloadNotification.this);
            
            cancelNotification();
            notificationType = downloadFlag;

            String text = context
                    .getString(R.string.NOTIFICATION_ERROR_DESC_TXT);
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.icon = R.drawable.status_bar_errer_ico;
            notification.when = 0;
            notification.tickerText = text;
            NotificationBarControl.setEventInfo(notification, context, context
                    .getString(R.string.SERVICE_NAME_TXT), text,
                    contentIntent);

            Logger.debug(
                            "case DOWNLOAD_PAUSED end.",
                            DownloadNotification.this);

        } else if (downloadFlag == 3) {

            cancelNotification();
            notificationType = downloadFlag;

            String text = context
                    .getString(R.string.NOTIFICATION_NETWORK_ERROR_TXT);
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.icon = R.drawable.status_bar_errer_ico;
            notification.when = 0;
            notification.tickerText = text;
            NotificationBarControl.setEventInfo(notification, context, context
                    .getString(R.string.SERVICE_NAME_TXT), text,
                    contentIntent);

            Logger.debug(
                            "case DOWNLOAD_PAUSED end.",
                            DownloadNotification.this);

        }

        // Any non-downloading flag, including values with no branch above, leaves no animation
        // running.
        if (downloadFlag != 0) {
            cancelTimers();

            Logger.debug(
                            "case ! DOWNLOADING clearRotationTimerAndTask() end.",
                            DownloadNotification.this);
        }

        // The manager is fetched on each call and kept in the field so that cancelNotification can
        // remove the notice later.
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);

        Logger.debug("notify end.", DownloadNotification.this);
    }
}
