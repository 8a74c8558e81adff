/*
 * Keeps the last known title, artist, collection, artwork and play state in fields. updateWidget
 * copies them into a WidgetView, renders a bitmap and sends it with sendImage. Player callbacks
 * either re-read everything from the adapter through updateWidget(true) or render the cached
 * fields through updateWidget(false). onRelease unregisters and releases the adapter, and a touch
 * in the widget area asks the host to start the full control.
 */
package com.draratro.snei.mu.phone.smartextension.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.RemoteException;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.smartextension.utils.DebugLog;
import com.draratro.snei.mu.phone.smartextension.utils.ResultCallback;
import com.draratro.snei.mu.phone.smartextension.view.WidgetView;
import com.sonyericsson.extras.liveware.extension.util.ScreenSizes;
import com.sonyericsson.extras.liveware.extension.util.widget.AbstractWidget;

/**
 * Renders track details and play state into one bitmap frame. It registers as a player listener in
 * the constructor, before onStart() is called.
 */
public class SmartWatchPlayerWidget extends AbstractWidget implements
        ResultCallback {
    
    private String collection = null;
    private String track = null;
    private String artist = null;
    private Bitmap albumArt = null;
    private Bitmap renderedFrame = null;
    /**
     * Decoded once in the constructor; clearTrackInfo uses it as the placeholder artwork.
     */
    private Bitmap defaultArt = null;
    
    private int state = 0;
    /**
     * Set by notifyIntent so that the next notifyBitmap renders even when its bitmap equals the
     * stored one.
     */
    private boolean artPending = false;
    private PlayerAdapter player = null;
    private Context context = null;
    
    
    private WidgetView renderer = null;
    
    public SmartWatchPlayerWidget(Context context, String hostAppPackageName) {
        super(context, hostAppPackageName);
        this.context = context;
        
        player = new PlayerAdapter(this.context);
        player.addListener(this);
        renderer = new WidgetView(this.context, player);
        defaultArt = BitmapFactory.decodeResource(this.context.getResources(),
                R.drawable.smartwatch_playback_default_ico);
    }
    
    @Override
    public void onStart() {
        try {
            // With a running player the fields are filled but no frame is sent here. With no last
            // track, or on a failed call, placeholders are rendered at once. A last track with a
            // stopped player changes nothing.
            if (player != null && player.hasLastTrack()) {
                if (player.isPlayerRunning()) {
                    track = player.getTrackTitle();
                    artist = player.getTrackArtist();
                    collection = player.getCollectionName();
                    albumArt = player.getArtwork();
                    
                    state = player.getPlayerState();
                }
            } else {
                clearTrackInfo();
                updateWidget(true);
            }
        } catch (RemoteException e) {
            DebugLog.logError("PlayerWidget", e.toString());
            clearTrackInfo();
            updateWidget(true);
        }
        
    }

    @Override
    public void onStop() {
    }
    
    @Override
    public void onTouch(int type, int x, int y) {
        // Only a type 0 event inside ScreenSizes.WIDGET_AREA sends the start request, which names this package.
        if (ScreenSizes.WIDGET_AREA.contains(x, y)
                && type == 0) {
            Intent intent = new Intent("com.sonyericsson.extras.aef.control.START_REQUEST");
            intent.putExtra("aea_package_name", context.getPackageName());
            sendToHost(intent);
        }
    }
    @Override
    public void notifyState(int playerState) {
        // Renders only when the state changes, and then re-reads all track data from the player.
        if (state != playerState) {
            state = playerState;
            updateWidget(true);
        }
    }

    @Override
    public void notifyIntent(Intent intent) {
        if (intent != null) {
            track = (String) intent.getCharSequenceExtra(
                    "com.draratro.snei.mu.intent.extra.TRACK");
            artist = (String) intent.getCharSequenceExtra(
                    "com.draratro.snei.mu.intent.extra.TRACK_ARTIST");
            collection = (String) intent.getCharSequenceExtra(
                    "com.draratro.snei.mu.intent.extra.TRACK_COLLECTION");
            
            // The text is stored without rendering; a frame is sent when notifyBitmap next runs.
            artPending = true;
        }
    }

    @Override
    public void notifyBitmap(Bitmap bitmap) {
        // Renders when no artwork is stored, when the new one differs by equals, or when new track
        // text is pending. A null bitmap is stored as it is.
        if ((albumArt == null || !albumArt.equals(bitmap)) || artPending) {
            if (bitmap != null && bitmap.isRecycled()) {
                bitmap = BitmapFactory.decodeResource(context.getApplicationContext().getResources(),
                        R.drawable.widget_def_albm_ico, new BitmapFactory.Options());
            }
            albumArt = bitmap;
            updateWidget(false);
            artPending = false;
        }
    }
    
    public void updateWidget(boolean updateTrackInfo) {
        // true re-reads the player. A running player with a last track refills every field, no
        // last track sets the placeholders, and a stopped player with a last track keeps the
        // cache. A RemoteException is logged and the cache is kept. false renders the cache
        // unchanged.
        if (updateTrackInfo) {
            try {
                if (player != null && player.hasLastTrack()) {
                    if (player.isPlayerRunning()) {
                        track = player.getTrackTitle();
                        artist = player.getTrackArtist();
                        collection = player.getCollectionName();
                        albumArt = player.getArtwork();
                        
                        state = player.getPlayerState();
                    }
                } else {
                    clearTrackInfo();
                }
            } catch (RemoteException e) {
                DebugLog.logError("PlayerWidget", e.toString());
            }
        }
        renderer.setCollectionName(collection);
        renderer.setArtistName(artist);
        renderer.setTrackName(track);
        renderer.setArtwork(albumArt);
        renderer.updatePlayState(state);
        
        // render new frame and send to client
        this.renderedFrame = renderer.getBitmap();
        sendImage(this.renderedFrame);
    }

    @Override
    public void notifyServiceState(int serviceState) {
    }

    @Override
    public void notifyRequest(Intent intent) {
    }

    @Override
    public void onRelease() {
        if (player != null) {
            player.removeListener(this);
            player.release();
            // With player null, a later updateWidget(true) skips the player and sets the
            // placeholders.
            player = null;
        }
    }

    @Override
    public void notifyResult(Intent intent) {
        // Any result, including null, resets the widget to placeholders and sends that frame.
        clearTrackInfo();
        updateWidget(false);
    }

    public void clearTrackInfo() {
        // The placeholders are single spaces, the default art and state 6.
        track = " ";
        artist = " ";
        collection = " ";
        albumArt = defaultArt;
        state = 6;
    }
}
