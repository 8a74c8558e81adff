package com.draratro.snei.mu.phone.util;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.startup.StartupActivity;

public class PlayerPendingIntents {

    /**
     * Shares action and component with getDislikeIntent, but a distinct request code keeps the
     * two PendingIntents apart. FLAG_UPDATE_CURRENT lets the last caller of this method set the
     * keyInsideApp extra.
     */
    public static PendingIntent getInAppDislikeIntent(Context context, boolean insideApp) {
        ComponentName service = new ComponentName(context, PlayerService.class);
        Intent disLike = new Intent("DISLIKE");
        disLike.setComponent(service);
        disLike.putExtra("keyInsideApp", insideApp);
        // The other service intents use request code 0 and differ by action; this one uses 1 to
        // stay apart from getDislikeIntent, which has the same action.
        return PendingIntent.getService(context, 1, disLike, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * @param context context to send intent
     */
    public static void sendWidgetUpdate(Context context) {
        Intent intentSignal = new Intent("solsservicecommand");
        intentSignal.putExtra("command", "widgetupdate");
        // Only receivers registered at runtime get this broadcast; manifest receivers never start
        // the app for it.
        intentSignal.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        context.sendBroadcast(intentSignal);
    }

    /**
     * @param context The context of the application package implementing the
     *                component that is to receive the intent.
     * @return PendingIntent for play/pause
     */
    public static PendingIntent getPlayPauseIntent(Context context) {
        ComponentName service = new ComponentName(context, PlayerService.class);
        Intent playPause = new Intent("PLAY_PAUSE");
        playPause.setComponent(service);
        return PendingIntent.getService(context, 0, playPause, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * @param context The context of the application package implementing the
     *                component that is to receive the intent.
     * @return PendingIntent for like
     */
    public static PendingIntent getLikeIntent(Context context) {
        ComponentName service = new ComponentName(context, PlayerService.class);
        Intent like = new Intent("LIKE");
        like.setComponent(service);
        return PendingIntent.getService(context, 0, like,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent getDislikeIntent(Context context) {
        ComponentName service = new ComponentName(context, PlayerService.class);
        Intent disLike = new Intent("DISLIKE");
        disLike.setComponent(service);
        return PendingIntent.getService(context, 0, disLike,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent getNextIntent(Context context) {
        ComponentName service = new ComponentName(context, PlayerService.class);
        Intent next = new Intent("NEXT");
        next.setComponent(service);
        return PendingIntent.getService(context, 0, next, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent getPreviousIntent(Context context) {
        ComponentName service = new ComponentName(context, PlayerService.class);
        Intent previous = new Intent("PREVIOUS");
        previous.setComponent(service);
        return PendingIntent.getService(context, 0, previous, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent getCoverArtIntent(Context context) {
        Intent startPlayIntent = new Intent(context.getApplicationContext(), StartupActivity.class);
        startPlayIntent.putExtra("start_player_if_exists", true);
        // The two actions produce two distinct PendingIntents, one for each EULA state.
        if (SettingsManager.isAcceptedEula(context)) {
            startPlayIntent.setAction(android.content.Intent.ACTION_MAIN);
            startPlayIntent.putExtra("KEY_WIDGET_COVERART_TAPPED", true);
        } else {
            startPlayIntent.setAction("ACTION_LAUNCH_PLAYER");
        }
        // CLEAR_TOP with SINGLE_TOP reuses a running StartupActivity through onNewIntent. NEW_TASK
        // is required when launching from outside an activity.
        startPlayIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, 0, startPlayIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent getCloseIntent(Context context) {
        ComponentName service = new ComponentName(context, PlayerService.class);
        Intent close = new Intent("CLOSE");
        close.setComponent(service);
        return PendingIntent.getService(context, 0, close, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
