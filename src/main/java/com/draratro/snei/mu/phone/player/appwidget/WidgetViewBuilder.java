/*
 * Base for the per-mode widget builders. createForMode maps a WidgetMode to a subclass, whose
 * createViews builds the RemoteViews. Shared helpers supply the launcher PendingIntent and fill in
 * the track text, cover art and control icons from the model.
 */
package com.draratro.snei.mu.phone.player.appwidget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.widget.BitmapReflectionHelper;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.startup.StartupActivity;

abstract class WidgetViewBuilder {
    protected Context context;
    protected WidgetModel model;

    WidgetViewBuilder(Context context, WidgetModel model) {
        this.context = context;
        this.model = model;
    }

    static WidgetViewBuilder createForMode(WidgetMode mode, Context context, WidgetModel model) {
        WidgetViewBuilder builder;
        switch (mode) {
            case NORMAL_CHANNEL:
                builder = new NormalWidgetViewBuilder(context, model);
                break;
            case FAVORITE_CHANNEL:
                builder = new FavoriteWidgetViewBuilder(context, model);
                break;
            case OTHER:
                builder = new OtherWidgetViewBuilder(context, model);
                break;
            // A mode with no case of its own falls back to the default builder, so this method
            // never returns null.
            case DEFAULT:
            default:
                builder = new DefaultWidgetViewBuilder(context, model);
                break;
        }
        return builder;
    }

    abstract RemoteViews createViews();

    protected PendingIntent createLauncherIntent() {
        Intent startIntent = new Intent(context, StartupActivity.class);
        startIntent.setAction(Intent.ACTION_MAIN);
        startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching PendingIntent instead of
        // creating a new one on each call.
        return PendingIntent.getActivity(context, 0, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected void populate(RemoteViews refView) {
        // The text is the track name, a spaced hyphen, then the artist; for example, Song and Band
        // give Song - Band.
        refView.setTextViewText(R.id.appwidget_info, model.getTrackName() + " - " + model.getArtistName());
        Bitmap coverArt = model.getCoverArt();
        // A cover from the model is drawn with a reflection effect; without one, the default album
        // icon is shown.
        if (coverArt != null) {
            refView.setImageViewBitmap(R.id.appwidget_coverart_ico, BitmapReflectionHelper.drawItemReflection(coverArt, ImagePattern.ALBUM));
        } else {
            refView.setImageViewResource(R.id.appwidget_coverart_ico, R.drawable.widget_def_albm_ico);
        }
        if (model.isPlaying()) {
            refView.setImageViewResource(R.id.appwidget_play_pause, R.drawable.appwidget_pause_ico);
        } else {
            refView.setImageViewResource(R.id.appwidget_play_pause, R.drawable.appwidget_play_ico);
        }
        // The previous icon is always set, even when the layout hides that slot.
        refView.setImageViewResource(R.id.appwidget_prev, R.drawable.appwidget_prev_ico);
        // Next is dimmed only on the last song; its click intent stays as the subclass set it.
        if (model.isLastSong()) {
            refView.setImageViewResource(R.id.appwidget_next, R.drawable.widget_next_dimmed_ico);
        } else {
            refView.setImageViewResource(R.id.appwidget_next, R.drawable.appwidget_next_ico);
        }
    }
}
