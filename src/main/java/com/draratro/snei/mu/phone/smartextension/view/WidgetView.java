/*
 * Produces the watch widget image through the extension library's BitmapRenderer. The constructor
 * sets the inner layout resource and logo image. The setters resolve null arguments by asking the
 * PlayerAdapter, falling back to defaults when the remote call throws. getBitmap renders through
 * the superclass and keeps the result in renderedBitmap. Field values only reach the views when
 * applyInnerLayout runs, so callers set everything before requesting the bitmap.
 */
package com.draratro.snei.mu.phone.smartextension.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.RemoteException;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.smartextension.control.PlayerAdapter;
import com.sonyericsson.extras.liveware.extension.util.widget.BitmapRenderer;

/**
 * Widget face for the watch. The setters only store fields, and applyInnerLayout(LinearLayout)
 * copies them into the layout when it is drawn.
 */
public class WidgetView extends BitmapRenderer {

    private PlayerAdapter playbackController = null;
    private String artistName = null;
    private String trackName = null;
    private String collectionName = null;
    private Bitmap artwork = null;
    private boolean playing = false;

    /**
     * Holds the most recent bitmap returned by getBitmap.
     */
    private Bitmap renderedBitmap = null;

    public WidgetView(Context context, PlayerAdapter mediaController) {
        super(context);
        this.playbackController = mediaController;
        setInnerLayoutResource(R.layout.smartwatch_extension_widget);
        setImageResource(R.drawable.smartwatch_widget_logo_ico);
    }

    @Override
    public Bitmap getBitmap() {
        renderedBitmap = super.getBitmap();
        return renderedBitmap;
    }

    // Player state 4 means playing, 5 paused.
    public void updatePlayState(int newState) {
        // State 6 is treated as not playing, like 5. Other values query the player. If it is
        // running in a state other than 4 or 5, playing keeps its previous value. A
        // RemoteException forces playing to false.
        switch (newState) {
            case 4:
                playing = true;
                break;
            case 5:
            case 6:
                playing = false;
                break;
            default:
                try {
                    if (playbackController.isPlayerRunning() && playbackController.getPlayerState() == 4) {
                        playing = true;
                    } else if (playbackController.isPlayerRunning() && playbackController.getPlayerState() == 5) {
                        playing = false;
                    }
                } catch (RemoteException e) {
                    playing = false;
                    Logger.error("SmartWatchWidgetView", e.toString());

                }
                break;
        }
    }

    /**
     * A null image is replaced by the player's artwork. If that call throws, the default widget
     * icon is decoded from resources.
     */
    public void setArtwork(Bitmap image) {
        artwork = image;
        if (artwork == null) {
            try {
                artwork = playbackController.getArtwork();
            } catch (RemoteException e) {
                artwork = BitmapFactory.decodeResource(context.getResources(), R.drawable.smartwatch_widget_default_ico);
            }
        }
    }

    /**
     * Each view is looked up by ID on every render, so the fields can change freely between
     * renders.
     */
    @Override
    protected void applyInnerLayout(LinearLayout widgetLayout) {
        // Artwork that is still null at render time, for example when the player returned none,
        // shows the default widget icon.
        if (artwork != null) {
            ((ImageView) widgetLayout.findViewById(R.id.widgetTrackArtwork)).setImageBitmap(artwork);
        } else {
            ((ImageView) widgetLayout.findViewById(R.id.widgetTrackArtwork)).setImageResource(R.drawable.smartwatch_widget_default_ico);
        }

        if (playing) {
            ((ImageView) widgetLayout.findViewById(R.id.playPauseButton)).setImageResource(R.drawable.smartwatch_widget_pause_ico);
        } else {
            ((ImageView) widgetLayout.findViewById(R.id.playPauseButton)).setImageResource(R.drawable.smartwatch_widget_play_ico);
        }

        ((TextView) widgetLayout.findViewById(R.id.trackName)).setText(trackName);
        ((TextView) widgetLayout.findViewById(R.id.trackArtistName)).setText(artistName);
        ((TextView) widgetLayout.findViewById(R.id.collectionName)).setText(collectionName);
    }

    /**
     * A null name becomes the player's track artist, or "" if the remote call throws.
     */
    public void setArtistName(String name) {
        artistName = name;
        if (artistName == null) {
            try {
                artistName = playbackController.getTrackArtist();
            } catch (RemoteException e) {
                artistName = "";
            }
        }

    }

    /**
     * A null name becomes the player's track title, or "" if the remote call throws.
     */
    public void setTrackName(String name) {
        trackName = name;
        if (trackName == null) {
            try {
                trackName = playbackController.getTrackTitle();
            } catch (RemoteException e) {
                trackName = "";
            }
        }
    }

    // Picks the collection caption from the player's content type.
    public void setCollectionName(String name) {
        collectionName = name;
        // The lookup runs for every value except a single space " ", which is stored verbatim. For
        // example, "Rock" with content type 1 is replaced by the player's collection name, while
        // type 2 keeps "Rock". Types no branch lists also keep the argument.
        if (collectionName == null || !collectionName.equals(" ")) {
            try {
                if (playbackController.getContentType() == 1 || playbackController.getContentType() == 3) {
                    collectionName = playbackController.getCollectionName();
                } else if (playbackController.getContentType() == 2) {
                    collectionName = name;
                } else if (playbackController.getContentType() == 11) {
                    collectionName = String.format(context.getString(R.string.MYCH_CHANNEL_NAME_TXT), playbackController.getTrackArtist());
                } else if (playbackController.getContentType() == 12) {
                    collectionName = String.format(context.getString(R.string.MYCH_CHANNEL_NAME_TXT), playbackController.getTrackTitle());
                } else if (playbackController.getContentType() == 4) {
                    collectionName = String.format(context.getString(R.string.PLAYINGLIST_SONG_ARTIST_ALLSONGS_TXT),
                            playbackController.getTrackArtist());
                } else if (playbackController.getContentType() == 9) {
                    collectionName = String.format(context.getString(R.string.TITLE_TOP_SONGS_TXT), " ");
                } else if (playbackController.getContentType() == 6) {
                    collectionName = "";
                } else if (playbackController.getContentType() == 8) {
                    collectionName = context.getString(R.string.HISTORY_LIST_TITLE_TXT);
                } else if (playbackController.getContentType() == 10) {
                    collectionName = context.getString(R.string.YOU_MIGHT_LIKE_TXT);
                }
                // A null from any branch falls back to the player's collection name. A
                // RemoteException anywhere in the lookup leaves an empty caption.
                if (collectionName == null) {
                    collectionName = playbackController.getCollectionName();
                }
            } catch (RemoteException e) {
                collectionName = "";
            }
        }
    }
}
