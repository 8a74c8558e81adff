/*
 * Redraws the music widget when the system asks, rebuilding state from the saved last track rather
 * than from the player. It fills a new WidgetController with track text, cover, play state and
 * position flags, picks a mode, calls update to draw, then calls
 * PlayerPendingIntents.sendWidgetUpdate. If the saved track info, the saved cover bitmap or the
 * saved current intent is missing, it draws DEFAULT mode instead.
 */
package com.draratro.snei.mu.phone.player.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.player.util.PlayerSharedPreferenceUtil;
import com.draratro.snei.mu.phone.player.util.SkipDirection;
import com.draratro.snei.mu.phone.util.PlayerPendingIntents;

public class MusicAppWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Stays true unless the full track path completes, so a saved track without a cover bitmap
        // still ends in DEFAULT mode.
        boolean isDefault = true;
        WidgetController controller = WidgetController.createController(context);
        boolean useApplication = PlayerSharedPreferenceUtil.hasLastTrackInfo(context.getApplicationContext());

        if(useApplication) {
            Bitmap coverImage = PlayerSharedPreferenceUtil.loadLastTrackBitmap(context.getApplicationContext());
            if (coverImage != null) {
                Intent current = PlayerSharedPreferenceUtil.getLastTrackIntent(context.getApplicationContext(), SkipDirection.CURRENT);
                if (current != null) {
                    String artistName = current.getStringExtra("TRACK_ARTIST");
                    boolean isIradio = current.getBooleanExtra("FAVOURITE_CHANNEL", false);
                    // A missing COLLECTION_TYPE extra reads as -1, so only an explicit 1 selects a
                    // channel mode. For example, type 2 or no type at all gives OTHER.
                    boolean isAlbum = (current.getIntExtra("COLLECTION_TYPE", -1) == 1);
                    boolean isLastSong = current.getBooleanExtra("LAST_SONG", false);
                    boolean isFirstSong = current.getBooleanExtra("FIRST_SONG", false);
                    controller.setTrackInfo( artistName,
                                             current.getStringExtra("TRACK_NAME"),
                                             coverImage);
                    // Play state comes from the live service, not from the saved intent, so with
                    // no foreground service the widget shows paused.
                    boolean isPlaying = false;
                    if (PlayerService.isForeground() && PlayerService.getPlaybackManager() != null) {
                        isPlaying = PlayerService.getPlaybackManager().isPlaying();
                    }
                    if (isPlaying) {
                        controller.play();
                    } else {
                        controller.pause();
                    }
                    controller.setFirstSong(isFirstSong);
                    controller.setLastSong(isLastSong);
                    // FAVOURITE_CHANNEL only matters once the type is 1, where it picks the
                    // favourite layout over the normal channel one.
                    if (isAlbum) {
                        if (isIradio) {
                            controller.setMode(WidgetMode.FAVORITE_CHANNEL);
                        } else {
                            controller.setMode(WidgetMode.NORMAL_CHANNEL);
                        }
                    } else {
                        controller.setMode(WidgetMode.OTHER);
                    }
                    controller.update();
                    PlayerPendingIntents.sendWidgetUpdate(context);
                    isDefault = false;
                }
            }
        }
        if(isDefault) {
            controller.setMode(WidgetMode.DEFAULT);
            controller.update();
            PlayerPendingIntents.sendWidgetUpdate(context);
        }
    }
}
