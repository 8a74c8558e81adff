/*
 * Builds the widget for OTHER mode, replacing like and dislike with a previous button on the
 * shared layout. A live player gets direct cover, previous, play/pause and next intents. With only
 * a saved track, each button opens StartupActivity. Under auto sign-in, previous and next carry
 * the saved previous and next track intents instead of the current one. With neither, no click
 * intents are set; in every case populate then fills in the text, cover and icons.
 */
package com.draratro.snei.mu.phone.player.appwidget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.player.util.PlayerSharedPreferenceUtil;
import com.draratro.snei.mu.phone.player.util.SkipDirection;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.startup.StartupActivity;
import com.draratro.snei.mu.phone.util.PlayerPendingIntents;

class OtherWidgetViewBuilder extends WidgetViewBuilder {

    OtherWidgetViewBuilder(Context context, WidgetModel model) {
        super(context,model);
    }

    @Override
    RemoteViews createViews() {
        RemoteViews otherWidgets = new RemoteViews(context.getPackageName(), R.layout.appwidget_layout);
        otherWidgets.setViewVisibility(R.id.appwidget_like_layout, View.GONE);
        otherWidgets.setViewVisibility(R.id.appwidget_dislike_layout, View.GONE);
        otherWidgets.setViewVisibility(R.id.appwidget_prev_layout, View.VISIBLE);
        // The player counts as live only with a foreground service whose playback manager is
        // playing or paused.
        boolean isAvailabilityClientServicePlayer = false;
        if (PlayerService.isForeground() && PlayerService.getPlaybackManager() != null) {
            isAvailabilityClientServicePlayer = PlayerService.getPlaybackManager().isPlaying()
                    || PlayerService.getPlaybackManager().isPaused();
        }
        if (isAvailabilityClientServicePlayer) {
            // PlayerService alive
            otherWidgets.setOnClickPendingIntent(R.id.appwidget_coverart, PlayerPendingIntents.getCoverArtIntent(context));
            otherWidgets.setOnClickPendingIntent(R.id.appwidget_prev, PlayerPendingIntents.getPreviousIntent(context));
            otherWidgets.setOnClickPendingIntent(R.id.appwidget_play_pause, PlayerPendingIntents.getPlayPauseIntent(context));
            otherWidgets.setOnClickPendingIntent(R.id.appwidget_next, PlayerPendingIntents.getNextIntent(context));
        } else if (PlayerSharedPreferenceUtil.hasLastTrackInfo(context.getApplicationContext())) {
            Intent startApplication_1, startApplication_2, startApplication_3;
            // Auto sign-in builds three separate intents that differ only in the
            // activity_after_startup extra: the current, previous and next saved track.
            if (SettingsManager.isAutoSignIn(context.getApplicationContext())) {
                startApplication_1 = new Intent(context, StartupActivity.class);
                startApplication_2 = new Intent(context, StartupActivity.class);
                startApplication_3 = new Intent(context, StartupActivity.class);
                startApplication_1.putExtra("activity_after_startup",
                		PlayerSharedPreferenceUtil.getLastTrackIntent(context.getApplicationContext(), SkipDirection.CURRENT));
                startApplication_1.putExtra("intent_launcher", true);
                startApplication_1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startApplication_1.setAction(Intent.ACTION_MAIN);

                startApplication_2.putExtra("activity_after_startup",
                		PlayerSharedPreferenceUtil.getLastTrackIntent(context.getApplicationContext(), SkipDirection.PREV));
                startApplication_2.putExtra("intent_launcher", true);
                startApplication_2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startApplication_2.setAction(Intent.ACTION_MAIN);

                startApplication_3.putExtra("activity_after_startup",
                		PlayerSharedPreferenceUtil.getLastTrackIntent(context.getApplicationContext(), SkipDirection.NEXT));
                startApplication_3.putExtra("intent_launcher", true);
                startApplication_3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startApplication_3.setAction(Intent.ACTION_MAIN);
            } else {
                // Without auto sign-in, the action follows the offline setting, restart-in-offline
                // or restart-in-online. All three variables then point at this one intent object.
                startApplication_1 = new Intent(context, StartupActivity.class);
                if (SettingsManager.isOfflineMode(context.getApplicationContext())) {
                    startApplication_1.setAction("restart-in-offline");
                } else {
                    startApplication_1.setAction("restart-in-online");
                }
                startApplication_1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startApplication_1.putExtra("start_from_login", true);
                // In this branch the three addFlags calls below all act on the same object.
                startApplication_2 = startApplication_3 = startApplication_1;
            }
            // Each branch already sets NEW_TASK; reapplying it keeps every widget launch in a
            // task.
            startApplication_1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startApplication_2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startApplication_3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// Request codes 0, 1 and 2 keep the three PendingIntents apart. Intent equality
			// ignores extras, so with a single code the previous and next intents would match the
			// current one, and FLAG_UPDATE_CURRENT would overwrite its extras. Cover art and
			// play/pause both use code 0 with the same intent, so they share one PendingIntent.
			otherWidgets.setOnClickPendingIntent(R.id.appwidget_coverart,
					PendingIntent.getActivity(context, 0, startApplication_1, PendingIntent.FLAG_UPDATE_CURRENT));
			otherWidgets.setOnClickPendingIntent(R.id.appwidget_prev,
					PendingIntent.getActivity(context, 1, startApplication_2, PendingIntent.FLAG_UPDATE_CURRENT));
			otherWidgets.setOnClickPendingIntent(R.id.appwidget_play_pause,
					PendingIntent.getActivity(context, 0, startApplication_1, PendingIntent.FLAG_UPDATE_CURRENT));
			otherWidgets.setOnClickPendingIntent(R.id.appwidget_next,
					PendingIntent.getActivity(context, 2, startApplication_3, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        

        // Runs in all three states, so text and icons are set even when no taps are bound.
        populate(otherWidgets);

        return otherWidgets;
    }

}
