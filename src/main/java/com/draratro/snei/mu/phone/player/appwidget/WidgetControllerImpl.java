/*
 * Holds the widget state in plain fields and serves it back through WidgetModel. The same object
 * is both the controller that callers write to and the model that view builders read. Nothing is
 * drawn until update, which picks a builder for the current mode, builds RemoteViews, and pushes
 * them by component name to MusicAppWidgetProvider.
 */
package com.draratro.snei.mu.phone.player.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.draratro.snei.mu.nutil.Logger;

class WidgetControllerImpl extends WidgetController implements WidgetModel {
    private WidgetMode mode;
    private String artistName;
    private boolean firstSong;
	private boolean lastSong;
    private Context context;
    private String trackName;
    private boolean playing;
    private Bitmap coverArt;

    public WidgetControllerImpl(Context context) {
        this.context = context;
        // Starts in DEFAULT, so calling update before setMode draws the idle widget.
        mode = WidgetMode.DEFAULT;
    }

    @Override
    public void setMode(WidgetMode mode) {
        this.mode = mode;
    }

    @Override
    public void setTrackInfo(String artistName, String trackName, Bitmap coverArt) {
        this.artistName = artistName;
        this.trackName = trackName;
        this.coverArt = coverArt;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public boolean setFirstSong(boolean isFirstSong) {
        // Returns the value just assigned, which is the argument itself.
        return firstSong = isFirstSong;
    }

    @Override
    public String getArtistName() {
        return artistName;
    }

    @Override
    public boolean setLastSong(boolean isLastSong) {
        return lastSong = isLastSong;
    }

    @Override
    public String getTrackName() {
        return trackName;
    }

    @Override
    public Bitmap getCoverArt() {
        return coverArt;
    }

    @Override
    public boolean isLastSong() {
        return lastSong;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public void play() {
        playing = true;
    }

    @Override
    public void update() {
        Logger.debug("WidgetControllerImpl#update() mMode:" + mode.name() + 
                ", mArtistName:" + artistName + ", mTrackName:" + trackName + ", mCoverArt:" + coverArt + ", mIsPlaying:" + playing);
        // With a null context, update only logs and draws nothing.
        if (context != null) {
            RemoteViews widgetView = WidgetViewBuilder.createForMode(mode, context, this).createViews();
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            ComponentName name = new ComponentName(context, MusicAppWidgetProvider.class);
            // Updating by ComponentName replaces the views of every placed instance of this
            // provider, not of selected widget ids.
            manager.updateAppWidget(name, widgetView);
        }
    }

}
