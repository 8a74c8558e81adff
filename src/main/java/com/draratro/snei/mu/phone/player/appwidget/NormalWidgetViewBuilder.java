/*
 * Builds the widget for NORMAL_CHANNEL mode on the shared player layout, with like and dislike
 * visible and previous hidden. Icons and tap targets are set for three states, tested in order: a
 * live player, a saved last track, or neither. The saved-track state splits again on the
 * application's license fields. Each state ends with populate filling in text, cover art and the
 * play/pause and next icons.
 */
package com.draratro.snei.mu.phone.player.appwidget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.player.util.PlayerSharedPreferenceUtil;
import com.draratro.snei.mu.phone.player.util.SkipDirection;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.startup.StartupActivity;
import com.draratro.snei.mu.phone.util.PlayerPendingIntents;

class NormalWidgetViewBuilder extends WidgetViewBuilder {

    NormalWidgetViewBuilder(Context context, WidgetModel model) {
        super(context,model);
    }

    @Override
    RemoteViews createViews() {
        RemoteViews widgetView = new RemoteViews(context.getPackageName(), R.layout.appwidget_layout);
        
        widgetView.setViewVisibility(R.id.appwidget_like_layout, View.VISIBLE);
        widgetView.setViewVisibility(R.id.appwidget_dislike_layout, View.VISIBLE);
        widgetView.setViewVisibility(R.id.appwidget_prev_layout, View.GONE);
        // Live means a foreground service whose playback manager is playing or paused; anything
        // else goes to the saved-track check.
        boolean isAvailabilityClientServicePlayer = false;
        if (PlayerService.isForeground() && PlayerService.getPlaybackManager() != null) {
            isAvailabilityClientServicePlayer = PlayerService.getPlaybackManager().isPlaying()
                    || PlayerService.getPlaybackManager().isPaused();
        }
        // Live: full-strength like and dislike icons, with each control wired to its player
        // PendingIntent.
        if (isAvailabilityClientServicePlayer) {
            // PlayerService alive
            widgetView.setImageViewResource(
                    R.id.appwidget_like, R.drawable.appwidget_like_ico);
            widgetView.setImageViewResource(
                    R.id.appwidget_dislike, R.drawable.appwidget_dislike_ico);
            widgetView.setOnClickPendingIntent(R.id.appwidget_coverart, PlayerPendingIntents.getCoverArtIntent(context));
            widgetView.setOnClickPendingIntent(R.id.appwidget_like, PlayerPendingIntents.getLikeIntent(context));
            widgetView.setOnClickPendingIntent(R.id.appwidget_dislike, PlayerPendingIntents.getDislikeIntent(context));
            widgetView.setOnClickPendingIntent(R.id.appwidget_play_pause, PlayerPendingIntents.getPlayPauseIntent(context));
            widgetView.setOnClickPendingIntent(R.id.appwidget_next, PlayerPendingIntents.getNextIntent(context));
        } else if (PlayerSharedPreferenceUtil.hasLastTrackInfo(context.getApplicationContext())) {
            // The application context must be a QriocityMusicApplication for this cast to succeed.
            QriocityMusicApplication application = (QriocityMusicApplication) context.getApplicationContext();
            // The reopen-app wiring runs when the application is null, the license is unchecked,
            // or the license is valid. Only a checked and invalid license reaches the else branch.
            // Short-circuiting means getLicenseManager is never called while licenseChecked is
            // false.
            if (application == null || !application.licenseChecked || application.getLicenseManager().isValid()) {
                // Like and dislike get dimmed icons and no click intents in this branch.
                widgetView.setImageViewResource(R.id.appwidget_like, R.drawable.widget_like_dimmed_ico);
                widgetView.setImageViewResource(R.id.appwidget_dislike, R.drawable.widget_dislike_dimmed_ico);
                Intent dummyIntent;
                // Auto sign-in passes the saved current-track intent as activity_after_startup,
                // with intent_launcher set. Otherwise the intent carries restart and
                // start_from_login, and CLEAR_TOP with SINGLE_TOP reuses an existing
                // StartupActivity.
                if (SettingsManager.isAutoSignIn(context.getApplicationContext())) {
                    Intent current = PlayerSharedPreferenceUtil.getLastTrackIntent(context.getApplicationContext(), SkipDirection.CURRENT);
                    Intent intent = new Intent(context, StartupActivity.class);
                    intent.putExtra("activity_after_startup", current);
                    intent.putExtra("intent_launcher", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_MAIN);
                    dummyIntent = intent;
                } else {
                    Intent intent = new Intent(context, StartupActivity.class);
                    intent.setAction("restart");
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("start_from_login", true);
                    dummyIntent = intent;
                }
                // NEW_TASK is already present from either branch. Reapplying it keeps the widget
                // launch, which has no calling activity, inside a task.
                dummyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // One intent with request code 0 for all three buttons gives a single shared
                // PendingIntent, whose extras FLAG_UPDATE_CURRENT replaces on each rebuild.
                widgetView.setOnClickPendingIntent(
                        R.id.appwidget_coverart, PendingIntent.getActivity(context, 0, dummyIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                widgetView.setOnClickPendingIntent(
                        R.id.appwidget_play_pause, PendingIntent.getActivity(context, 0, dummyIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                widgetView.setOnClickPendingIntent(
                        R.id.appwidget_next, PendingIntent.getActivity(context, 0, dummyIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            } else {
                // Checked but invalid license: full-strength icons and the same player intents as
                // the live state, except that dislike uses getInAppDislikeIntent with true.
                widgetView.setImageViewResource(R.id.appwidget_like, R.drawable.appwidget_like_ico);
                widgetView.setImageViewResource(R.id.appwidget_dislike, R.drawable.appwidget_dislike_ico);
                widgetView.setOnClickPendingIntent(R.id.appwidget_coverart, PlayerPendingIntents.getCoverArtIntent(context));
                widgetView.setOnClickPendingIntent(R.id.appwidget_like, PlayerPendingIntents.getLikeIntent(context));
                widgetView.setOnClickPendingIntent(
                        R.id.appwidget_dislike, PlayerPendingIntents.getInAppDislikeIntent(context, true));
                widgetView.setOnClickPendingIntent(R.id.appwidget_play_pause, PlayerPendingIntents.getPlayPauseIntent(context));
                widgetView.setOnClickPendingIntent(R.id.appwidget_next, PlayerPendingIntents.getNextIntent(context));
            }
        } else {
            // Neither live nor saved: icons only, with no click intents attached.
            widgetView.setImageViewResource(R.id.appwidget_like, R.drawable.appwidget_like_ico);
            widgetView.setImageViewResource(R.id.appwidget_dislike, R.drawable.appwidget_dislike_ico);
        }


        populate(widgetView);

        return widgetView;
    }

}
