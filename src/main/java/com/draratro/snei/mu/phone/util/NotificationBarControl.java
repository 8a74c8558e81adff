/*
 * Routes download-container events to one DownloadNotification per container key, and posts a
 * shared error notice when the queue stops. Static state ties the methods together: notifications
 * maps keys to live notices, and completedKeys marks keys whose container has finished. pausedKeys
 * remembers containers stopped by an error or a pause, so their later completion removes a notice
 * instead of showing one. onContainerEvent is synchronized on the class, and the private helpers
 * that touch this state are reached only through it.
 */
package com.draratro.snei.mu.phone.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer.TaskType;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.startup.StartupActivity;

import java.util.HashMap;
import java.util.Vector;

public class NotificationBarControl {
    /**
     * Holds only containers that have a notice in progress or shown; both removal and pausing
     * delete the entry.
     */
    private static HashMap<String, DownloadNotification>
            notifications
                    = new HashMap<String, DownloadNotification>();
    /**
     * A key listed here keeps a completed container out of getDownloadingKeys, so QUEUE_STOP
     * leaves its finished notice in place.
     */
    private static Vector<String> completedKeys = new Vector<String>();
    /**
     * Filled by pauseNotification; a key is removed again when that container's CONTAINER_COMPLETE
     * arrives.
     */
    private static Vector<String> pausedKeys = new Vector<String>();
    private static int notificationId;

    /**
     * Gives a notification its title, text and content intent. Notification.Builder builds them
     * (it took the place of Notification.setLatestEventInfo); the icon, ticker, time and flags set
     * on the notification stay as they are.
     */
    public static void setEventInfo(Notification notification, Context context,
            CharSequence title, CharSequence text, PendingIntent contentIntent) {
        // Only the built extras and the content intent are copied back onto the caller's
        // notification. The small icon is read from notification.icon, so callers set icon before
        // calling.
        Notification built = new Notification.Builder(context).setSmallIcon(notification.icon)
                .setContentTitle(title).setContentText(text).setContentIntent(contentIntent)
                .build();
        notification.extras = built.extras;
        notification.contentIntent = contentIntent;
    }
    
    /**
     * Each key maps to one DownloadNotification that is reused across events, so its stored type
     * and title carry over between showNotification calls.
     */
    private static DownloadNotification getOrCreateNotification(String containerKey) {
        DownloadNotification notif = null;
        if (!notifications.containsKey(containerKey)) {
            Logger.debug("NotificationBarControlUtil: Notif for " + containerKey
                      +  " is not exist. Create..");
            notif = new DownloadNotification(containerKey);
            notifications.put(containerKey, notif);
        } else {
            Logger.debug("NotificationBarControlUtil: Notif for "
                              + containerKey + " is exist.");
            notif = notifications.get(containerKey);
        }
        return notif;
    }
    
    /**
     * Returns a fresh Vector of mapped keys not marked complete, so callers may remove map entries
     * while walking it.
     */
    private static Vector<String> getDownloadingKeys() {
        Vector<String> keys = new Vector<String>();
        for (String key : notifications.keySet()) {
            if (!completedKeys.contains(key)) {
                Logger.debug("NotificationBarControlUtil:" + key
                              + " is downloading.");
                keys.add(key);
            }
        }
        return keys;
    }
    
    public static void showDownloadErrorNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        String text = context.getString(R.string.NOTIFICATION_ERROR_DESC_TXT);

        Intent notificationIntent = new Intent(context, StartupActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.addCategory(Intent.CATEGORY_DEFAULT);
        notificationIntent.putExtra(
                        "key_from_download_error_notification",
                        true);

        // Request code 0 and a fixed id from a constant string's hash make repeated errors replace
        // one notice instead of stacking.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);
        
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.icon = R.drawable.status_bar_errer_ico;
        notification.when = 0;
        notification.tickerText = text; 
        setEventInfo(notification, context, context
                        .getString(R.string.SERVICE_NAME_TXT), text,
                        contentIntent);

        notificationId = "DOWNLOAD_ERROR_NOTIFICATION_KEY".hashCode();
        notificationManager.notify(notificationId, notification);
    }
    
    public static synchronized void onContainerEvent(Context context,
            NotificationEvent event, PrefetchItemContainer container) {
        switch (event) {
            case CONTAINER_COMPLETE:
                // Marks completion only when a notice exists and is not yet complete; a container
                // with no notice is not recorded.
                if (isDownloading(container.containerKey)) {
                    completedKeys.add(container.containerKey);
                }

                // Order matters: an unprefetch is removed first, a paused container is then
                // removed and forgotten, and only otherwise is a completion notice shown, and then
                // only when maxItems is positive.
                if (container.taskType.equals(TaskType.UNPREFETCH)) {
                    removeNotification(container.containerKey);
                } else if (pausedKeys.contains(container.containerKey)) {
                    removeNotification(container.containerKey);
                    pausedKeys.remove(container.containerKey);
                } else if (container.maxItems > 0) {
                    // download complete
                    getOrCreateNotification(container.containerKey)
                            .showNotification(context, container.itemName,
                                    container.itemName,
                                    2,
                                    container.maxItems, container.itemCount,
                                    container.containerKey);
                }
                break;
            // TRACK_START passes itemCount minus one. With itemCount 3 and maxItems 10, the notice
            // gets trackCount 2 and maxTracks 10 while the third track loads; TRACK_COMPLETE then
            // passes 3.
            case TRACK_START:
                // downloading
                getOrCreateNotification(container.containerKey)
                        .showNotification(context, container.itemName,
                                container.itemName,
                                0,
                                container.maxItems, container.itemCount - 1,
                                container.containerKey);
                break;
            case TRACK_COMPLETE:
                // downloading
                getOrCreateNotification(container.containerKey)
                        .showNotification(context, container.itemName,
                                container.itemName,
                                0,
                                container.maxItems, container.itemCount,
                                container.containerKey);
                break;
            // pauseNotification cancels and unmaps the old notice, so getOrCreateNotification
            // builds a new one with type -1 that shows flag 1; the key stays in pausedKeys for its
            // later completion.
            case ON_ERROR:
                if (container.containerKey != null) {
                    pauseNotification(container.containerKey);
                }
                // download error
                getOrCreateNotification(container.containerKey)
                        .showNotification(context, container.itemName,
                                container.itemName,
                                1,
                                container.maxItems, container.itemCount,
                                container.containerKey);
                break;
            // Every still-downloading notice is removed and replaced by the single shared error
            // notice; when none are downloading, nothing is shown.
            case QUEUE_STOP:
                Vector<String> keys = getDownloadingKeys();
                if (keys.size() > 0) {
                    for (int i = 0; i < keys.size(); i++) {
                        removeNotification(keys.get(i));
                    }
                    showDownloadErrorNotification(context);
                }
                break;
            case REMOVE_ALL:
                cancelAllNotifications();
                break;

            // Follows the same path as ON_ERROR but with flag 3, which shows the network-error
            // text.
            case ON_PAUSED:
                if (container.containerKey != null) {
                    pauseNotification(container.containerKey);
                }
                // download paused
                getOrCreateNotification(container.containerKey)
                        .showNotification(context, container.itemName,
                                container.itemName,
                                3,
                                container.maxItems, container.itemCount,
                                container.containerKey);
                break;
            default:
                break;
        }
    }
    
    private static void cancelAllNotifications() {
        // Keys are copied to an array first because removeNotification deletes from the map during
        // the loop.
        Object[] keys = notifications.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            removeNotification((String) keys[i]);
        }
    }
    
    /**
     * Unlike pauseNotification, this leaves pausedKeys unchanged.
     */
    private static void removeNotification(String containerKey) {
        if (notifications.containsKey(containerKey)
                && (notifications.get(containerKey) != null)) {
            DownloadNotification downObj = notifications.get(containerKey);
            downObj.cancelNotification();
            notifications.remove(containerKey);
            completedKeys.remove(containerKey);
        }
    }
    private static void pauseNotification(String containerKey) {
        if (notifications.containsKey(containerKey) && (notifications.get(containerKey) != null)) {
            DownloadNotification downObj = notifications.get(containerKey);
            downObj.cancelNotification();
            notifications.remove(containerKey);
            completedKeys.remove(containerKey);
            if (!pausedKeys.contains(containerKey)) {
                pausedKeys.add(containerKey);
            }
        }
    }
    
    private static boolean isDownloading(String containerKey) {
        // results : return true if contains and not completed
        return !completedKeys.contains(containerKey)
                && notifications.containsKey(containerKey)
                && (notifications.get(containerKey) != null);
    }
    
}
