/*
 * Draws the music player screen for the watch and turns touches and media broadcasts into playback
 * commands. buildView attaches the player layout to an offscreen RelativeLayout, caches the child
 * views, lays them out and records each button's rectangle for hitTest. handleTouch and
 * handleIntent change icons and call the PlayerAdapter, and they end with refreshView, which
 * redraws the layout into the BaseView bitmap and sends it to the control through setAlbumArt. The
 * setters and updatePlayPauseIcon only change views, so a caller must follow them with
 * refreshView, as refreshAll does, before the watch shows the change.
 */
package com.draratro.snei.mu.phone.smartextension.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.smartextension.control.PlayerAdapter;
import com.draratro.snei.mu.phone.smartextension.control.SmartWatchPlayerControl;
import com.draratro.snei.mu.phone.smartextension.utils.DebugLog;
import com.sonyericsson.extras.liveware.extension.util.control.TouchEvent;

public class PlayerView2 extends BaseView {

    private Context context = null;
    private SmartWatchPlayerControl extension = null;

    private PlayerAdapter playbackController;

    /**
     * -1 means the maximum has not been read yet. The constructor reads it, and updateVolumeBar
     * reads it again if it is still -1.
     */
    private int maxVolume = -1;

    private ImageView volUpButton = null;
    /**
     * These rectangles start empty, and an empty Rect contains no point, so hitTest returns -1
     * until updateTouchBounds has run.
     */
    private Rect volUpBounds = new Rect();
    private ImageView volDownButton = null;
    private Rect volDownBounds = new Rect();
    private ImageView nextButton = null;
    private Rect nextBounds = new Rect();
    private ImageView prevButton = null;
    private Rect prevBounds = new Rect();
    private ImageView playPauseButton = null;
    private Rect playPauseBounds = new Rect();
    private ImageView artworkView = null;
    private Rect artworkBounds = new Rect();

    @SuppressWarnings("unused")
    private RelativeLayout rootLayout = null;
    private RelativeLayout playerLayout = null;
    private TextView trackNameView = null;
    private TextView artistNameView = null;
    private TextView collectionNameView = null;
    private ImageView volProgress = null;
    private LinearLayout volumeControls;

    /**
     * Pixel width of volProgress at full volume; updateVolumeBar scales it by volume divided by
     * maxVolume.
     */
    private int volBarMaxWidth = 84;

    /**
     * Set when a press lands on a button and cleared by a release that lands on one. If it is
     * still true after a release, every icon is reset.
     */
    private boolean pressed = false;

    public PlayerView2(SmartWatchPlayerControl extension, PlayerAdapter mediaController) {
        super(extension.getContext());
        context = extension.getContext();
        this.extension = extension;
        this.playbackController = mediaController;
        maxVolume = mediaController.getMaxVolume();
        buildView();
    }

    @SuppressWarnings("deprecation")
    private void buildView() {
        rootLayout = new RelativeLayout(context);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        // inflate attaches the layout to rootLayout and returns rootLayout, so playerLayout is
        // that same RelativeLayout.
        playerLayout = (RelativeLayout) LinearLayout.inflate(context, R.layout.smartwatch_extension_player, rootLayout);
        // The volume buttons and volProgress are looked up inside volumeControls, not directly in
        // playerLayout.
        volumeControls = (LinearLayout) playerLayout.findViewById(R.id.volControlHolder);
        volUpButton = (ImageView) volumeControls.findViewById(R.id.volUpButton);
        volDownButton = (ImageView) volumeControls.findViewById(R.id.volDownButton);
        playPauseButton = (ImageView) playerLayout.findViewById(R.id.playPauseButton);
        artworkView = (ImageView) playerLayout.findViewById(R.id.trackArtwork);
        nextButton = (ImageView) playerLayout.findViewById(R.id.nextButton);
        prevButton = (ImageView) playerLayout.findViewById(R.id.prevButton);
        collectionNameView = (TextView) playerLayout.findViewById(R.id.collectionName);
        trackNameView = (TextView) playerLayout.findViewById(R.id.trackName);
        artistNameView = (TextView) playerLayout.findViewById(R.id.trackArtistName);
        volProgress = (ImageView) volumeControls.findViewById(R.id.volProgress);
        // The bar starts at 50 pixels until updateVolumeBar computes the real width, which
        // refreshAll triggers.
        volProgress.getLayoutParams().width = 50;
        playerLayout.measure(width, height);
        playerLayout.layout(0, 0, playerLayout.getMeasuredWidth(), playerLayout.getMeasuredHeight());
        // Fills the bitmap only. The watch sees nothing until refreshView sends it.
        playerLayout.draw(getCanvas(context));
        // The touch rectangles need the positions computed by layout above. This is the only call,
        // so the bounds keep the initial layout's positions.
        updateTouchBounds();
    }

    private void updateTouchBounds() {
        // The volume-up area is widened 14 pixels to the left and 14 downward, and volume-down 14
        // to the right and 14 downward. For example, a volume-up button with left 20 and bottom 40
        // accepts touches from x 6 down to y 54. The other buttons use their exact view edges.
        volUpBounds = new Rect(volUpButton.getLeft() - 14, volUpButton.getTop(), volUpButton.getRight(), volUpButton.getBottom() + 14);
        volDownBounds = new Rect(volDownButton.getLeft(), volDownButton.getTop(), volDownButton.getRight() + 14,
                volDownButton.getBottom() + 14);
        playPauseBounds = new Rect(playPauseButton.getLeft(), playPauseButton.getTop(), playPauseButton.getRight(),
                playPauseButton.getBottom());
        artworkBounds = new Rect(artworkView.getLeft(), artworkView.getTop(), artworkView.getRight(), artworkView.getBottom());
        nextBounds = new Rect(nextButton.getLeft(), nextButton.getTop(), nextButton.getRight(), nextButton.getBottom());
        prevBounds = new Rect(prevButton.getLeft(), prevButton.getTop(), prevButton.getRight(), prevButton.getBottom());
    }

    @SuppressWarnings("deprecation")
    private void updateVolumeBar() {
        if (maxVolume == -1) {
            maxVolume = playbackController.getMaxVolume();
        }
        // The float cast keeps the division from truncating to 0 below full volume. Volume 7 of 15
        // gives 7/15 × 84 = 39.2, which becomes 39 pixels.
        int volBarWidth = (int )((float )playbackController.getVolume()/maxVolume * volBarMaxWidth);
        // Changing the layout params has no visible effect until the next measure and layout,
        // which refreshView performs.
        volProgress.getLayoutParams().width = volBarWidth;
        refreshView();
    }

    // Returns 0 for play/pause, 3 for volume up, 4 for volume down, 9 for next, 10 for previous, -1 for none.
    public int hitTest(TouchEvent event) {
        // The tests run in a fixed order and the first match wins, so where an enlarged volume
        // rectangle overlaps another button, the earlier test decides.
        if (playPauseBounds.contains(event.getX(), event.getY())) {
            return 0;
        } else if (volUpBounds.contains(event.getX(), event.getY())) {
            return 3;
        } else if (volDownBounds.contains(event.getX(), event.getY())) {
            return 4;
        } else if (nextBounds.contains(event.getX(), event.getY())) {
            return 9;
        } else if (prevBounds.contains(event.getX(), event.getY())) {
            return 10;
        } else {
            return -1;
        }
    }

    /**
     * Null arguments make each setter fetch its value from the player, and -1 sends
     * updatePlayPauseIcon to its query branch. updateVolumeBar already redraws, and the final
     * refreshView draws again with everything applied.
     */
    public void refreshAll() {
        setArtwork(null);
        setTrackName(null);
        setArtistName(null);
        setCollectionName(null);
        updatePlayPauseIcon(-1);
        updateVolumeBar();
        refreshView();
    }

    // Player state 4 means playing; 5 and 6 mean not playing.
    public void updatePlayPauseIcon(int newState) {
        // With -1 or any state other than 4, 5 or 6, the player is asked for its state. If the
        // player is not running, or the query throws, the icon is left as it was.
        if (playPauseButton != null) {
            switch (newState) {
                case 4:
                    playPauseButton.setImageResource(R.drawable.smartwatch_pause_normal_ico);
                    break;
                case 5:
                case 6:
                    playPauseButton.setImageResource(R.drawable.smartwatch_play_normal_ico);
                    break;
                default:
                    try {
                        if (playbackController.isPlayerRunning() && playbackController.getPlayerState() != 4) {
                            playPauseButton.setImageResource(R.drawable.smartwatch_play_normal_ico);
                        } else if (playbackController.isPlayerRunning() && playbackController.getPlayerState() == 4) {
                            playPauseButton.setImageResource(R.drawable.smartwatch_pause_normal_ico);
                        }
                    } catch (RemoteException e) {
                        Log.e("PlayerView", e.toString());
                    }
            }
        }
    }

    /**
     * Volume-change broadcasts redraw the volume bar. Any other intent is read for an
     * EXTRA_KEY_EVENT, and only ACTION_DOWN key events act. Key-up events and intents without a
     * key event fall through to the final refreshView.
     */
    @SuppressWarnings("deprecation")
    public void handleIntent(Intent intent) {
        // Broadcast sent when a stream volume changes
        if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
            updateVolumeBar();
        } else {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event != null) {
                int keyCode = event.getKeyCode();
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        switch (keyCode) {
                            // Pause acts only while the player is running in state 4. The icon is
                            // changed before the command so the redraw at the end already shows
                            // the new state.
                            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                                try {
                                    if (playbackController.isPlayerRunning() && playbackController.getPlayerState() == 4) {
                                        playPauseButton.setImageResource(R.drawable.smartwatch_play_normal_ico);
                                        playbackController.pause();
                                    }
                                } catch (RemoteException e) {
                                    Log.e("PlayerView", "KeyEvent.ACTION_DOWN -> KEYCODE_MEDIA_PAUSE " + e.toString());
                                }
                                break;
                            // Play acts only when the player is running in a state other than 4.
                            case KeyEvent.KEYCODE_MEDIA_PLAY:
                                try {
                                    if (playbackController.isPlayerRunning() && playbackController.getPlayerState() != 4) {
                                        playPauseButton.setImageResource(R.drawable.smartwatch_pause_normal_ico);
                                        playbackController.play();
                                    }
                                } catch (RemoteException e) {
                                    Log.e("PlayerView", "KeyEvent.ACTION_DOWN -> KEYCODE_MEDIA_PLAY " + e.toString());
                                }
                                break;
                            // The play/pause and headset hook keys toggle: they play when the
                            // running player is not in state 4 and pause when it is.
                            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                            case KeyEvent.KEYCODE_HEADSETHOOK:
                                try {
                                    if (playbackController.isPlayerRunning() && playbackController.getPlayerState() != 4) {
                                        playPauseButton.setImageResource(R.drawable.smartwatch_pause_normal_ico);
                                        playbackController.play();
                                    } else if (playbackController.isPlayerRunning() && playbackController.getPlayerState() == 4) {
                                        playPauseButton.setImageResource(R.drawable.smartwatch_play_normal_ico);
                                        playbackController.pause();
                                    }
                                } catch (RemoteException e) {
                                    Log.e("PlayerView", "KeyEvent.ACTION_DOWN -> KEYCODE_MEDIA_PLAY_PAUSE " + e.toString());
                                }
                                break;
                            // The next and previous keys send the command unconditionally and then
                            // restore the normal icon, even if the command threw.
                            case KeyEvent.KEYCODE_MEDIA_NEXT:
                                try {
                                    playbackController.skipNext();
                                } catch (RemoteException e) {
                                    Log.e("PlayerView", "KeyEvent.ACTION_DOWN -> KEYCODE_MEDIA_NEXT " + e.toString());
                                }
                                nextButton.setImageResource(R.drawable.smartwatch_next_song_normal_ico);
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                                try {
                                    playbackController.skipPrevious();
                                } catch (RemoteException e) {
                                    Log.e("PlayerView", "KeyEvent.ACTION_DOWN -> KEYCODE_MEDIA_PREVIOUS " + e.toString());
                                }
                                prevButton.setImageResource(R.drawable.smartwatch_previous_song_normal_ico);
                                break;
                            // Stop is handled the same way as pause: the player is paused only if
                            // it is running in state 4.
                            case KeyEvent.KEYCODE_MEDIA_STOP:
                                try {
                                    if (playbackController.isPlayerRunning() && playbackController.getPlayerState() == 4) {
                                        playPauseButton.setImageResource(R.drawable.smartwatch_play_normal_ico);
                                        playbackController.pause();
                                    }
                                } catch (RemoteException e) {
                                    Log.e("PlayerView", "KeyEvent.ACTION_DOWN -> KEYCODE_MEDIA_STOP " + e.toString());
                                }
                                break;
                            // Volume keys only redraw the bar from the current volume; the volume
                            // itself is not changed here.
                            case KeyEvent.KEYCODE_VOLUME_UP:
                            case KeyEvent.KEYCODE_VOLUME_DOWN:
                            case KeyEvent.KEYCODE_VOLUME_MUTE:
                                updateVolumeBar();
                                break;
                            default:
                                break;
                        }
                        break;
                }
            }
        }
        // Runs for every intent, including those that matched nothing.
        refreshView();
    }

    @SuppressWarnings("deprecation")
    public void setArtwork(Bitmap artwork) {
        // A null artwork is replaced by the player's artwork. If that call throws, the default
        // playback icon is decoded from resources instead.
        if (artworkView != null) {
            if (artwork == null) {
                try {
                    artwork = playbackController.getArtwork();
                } catch (RemoteException e) {
                    artwork = BitmapFactory.decodeResource(context.getResources(), R.drawable.smartwatch_playback_default_ico);
                }
            }
            artworkView.setImageBitmap(artwork);
        }
    }

    @SuppressWarnings("deprecation")
    public void setTrackName(String name) {
        // A null name is replaced by the player's track title, or by an empty string if the remote
        // call throws. Non-null values, including "", are shown as given.
        if (trackNameView != null) {
            if (name == null) {
                try {
                    name = playbackController.getTrackTitle();
                } catch (RemoteException e) {
                    name = "";
                    Log.e("PlayerView", "e = " + e.toString());
                }
            }
            trackNameView.setText(name);
        }
    }

    @SuppressWarnings("deprecation")
    public void refreshView() {
        try {
            playerLayout.measure(width, height);
            playerLayout.layout(0, 0, playerLayout.getMeasuredWidth(), playerLayout.getMeasuredHeight());
            playerLayout.requestLayout();
            playerLayout.draw(getCanvas(context));
            this.extension.setAlbumArt(getBitmap(context));
        } catch (Exception e) {
            android.util.Log.e("SmartWatchPlayerView-refreshNotificationView()", "e = " + e.toString());
        }
    }

    /**
     * Action 0 is a press and 2 a release. Presses only swap in the "inpress" icons, and releases
     * run the command and restore the icons. Every action, including ones neither case handles,
     * ends with a redraw.
     */
    public void handleTouch(TouchEvent event) {
        switch (event.getAction()) {
            // press
            case 0:
                switch (hitTest(event)) {
                    case 3:
                        pressed = true;
                        volUpButton.setImageResource(R.drawable.smartwatch_volume_up_inpress_ico);
                        break;
                    case 4:
                        pressed = true;
                        volDownButton.setImageResource(R.drawable.smartwatch_volume_down_inpress_ico);
                        break;
                    // The in-press icon matches the current state: the play icon when the running
                    // player is not in state 4, and the pause icon when it is.
                    case 0:
                        pressed = true;
                        try {
                            if (playbackController.isPlayerRunning() && playbackController.getPlayerState() != 4) {
                                playPauseButton.setImageResource(R.drawable.smartwatch_play_inpress_ico);
                            } else if (playbackController.isPlayerRunning() && playbackController.getPlayerState() == 4) {
                                playPauseButton.setImageResource(R.drawable.smartwatch_pause_inpress_ico);
                            }
                        } catch (RemoteException e) {
                            Log.e("PlayerView", "TOUCH_ACTION_PRESS -> PLAYER_CONTROL_PLAY_PAUSE " + e.toString());
                        }
                        break;
                    // Next shows its in-press icon only when the player reports a following track,
                    // and it sets pressed either way.
                    case 9:
                        pressed = true;
                        try {
                            if (playbackController.hasNext()) {
                                nextButton.setImageResource(R.drawable.smartwatch_next_song_inpress_ico);
                            }
                        } catch (RemoteException e) {
                            Log.e("PlayerView", "TOUCH_ACTION_PRESS -> PLAYER_CONTROL_NEXT " + e.toString());
                        }
                        break;
                    case 10:
                        pressed = true;
                        prevButton.setImageResource(R.drawable.smartwatch_previous_song_inpress_ico);
                        break;
                }
                break;
            // release
            case 2:
                switch (hitTest(event)) {
                    // adjustVolume changes the volume, and updateVolumeBar then reads the new
                    // level back and redraws the bar.
                    case 3:
                        pressed = false;
                        playbackController.adjustVolume(AudioManager.ADJUST_RAISE);
                        volUpButton.setImageResource(R.drawable.smartwatch_volume_up_ico);
                        updateVolumeBar();
                        break;
                    case 4:
                        pressed = false;
                        playbackController.adjustVolume(AudioManager.ADJUST_LOWER);
                        volDownButton.setImageResource(R.drawable.smartwatch_volume_down_ico);
                        updateVolumeBar();
                        break;
                    // A release on play/pause toggles playback and swaps to the icon for the new
                    // state before the player confirms it.
                    case 0:
                        pressed = false;
                        try {
                            if (playbackController.isPlayerRunning() && playbackController.getPlayerState() != 4) {
                                playPauseButton.setImageResource(R.drawable.smartwatch_pause_normal_ico);
                                playbackController.play();
                            } else if (playbackController.isPlayerRunning() && playbackController.getPlayerState() == 4) {
                                playPauseButton.setImageResource(R.drawable.smartwatch_play_normal_ico);
                                playbackController.pause();
                            }
                        } catch (RemoteException e) {
                            Log.e("PlayerView", "TOUCH_ACTION_RELEASE -> PLAYER_CONTROL_PLAY_PAUSE " + e.toString());
                        }
                        break;
                    // skipNext is sent only if hasNext is true, while previous on release is
                    // always sent. Both restore the normal icon afterwards.
                    case 9:
                        pressed = false;
                        try {
                            if (playbackController.hasNext()) {
                                playbackController.skipNext();
                            }
                        } catch (RemoteException e) {
                            Log.e("PlayerView", "TOUCH_ACTION_RELEASE -> PLAYER_CONTROL_NEXT " + e.toString());
                        }
                        nextButton.setImageResource(R.drawable.smartwatch_next_song_normal_ico);
                        break;
                    case 10:
                        pressed = false;
                        try {
                            playbackController.skipPrevious();
                        } catch (RemoteException e) {
                            Log.e("PlayerView", "TOUCH_ACTION_RELEASE -> PLAYER_CONTROL_PREV " + e.toString());
                        }
                        prevButton.setImageResource(R.drawable.smartwatch_previous_song_normal_ico);
                        break;
                }
                // Released outside the pressed button: reset all icons.
                if (pressed) {
                    // Any release that hits a button clears pressed first. This reset therefore
                    // runs only when hitTest returned -1 after an earlier press, and it restores
                    // every button's normal icon.
                    try {
                        if (playbackController.isPlayerRunning() && playbackController.getPlayerState() != 4) {
                            playPauseButton.setImageResource(R.drawable.smartwatch_play_normal_ico);
                        } else if (playbackController.isPlayerRunning() && playbackController.getPlayerState() == 4) {
                            playPauseButton.setImageResource(R.drawable.smartwatch_pause_normal_ico);
                        }
                        volUpButton.setImageResource(R.drawable.smartwatch_volume_up_ico);
                        volDownButton.setImageResource(R.drawable.smartwatch_volume_down_ico);
                        nextButton.setImageResource(R.drawable.smartwatch_next_song_normal_ico);
                        prevButton.setImageResource(R.drawable.smartwatch_previous_song_normal_ico);
                    } catch (RemoteException e) {
                        DebugLog.logError("PlayerView", e.toString());
                    }
                    pressed = false;
                }
                break;
        }
        refreshView();
    }

    public void setArtistName(String name) {
        if (artistNameView != null) {
            // A null name becomes the player's track artist, or an empty string if the remote call
            // throws.
            if (name == null) {
                try {
                    name = playbackController.getTrackArtist();
                } catch (RemoteException e) {
                    name = "";
                }
            }
            artistNameView.setText(name);
        }
    }

    // Picks the collection caption from the player's content type.
    public void setCollectionName(String name) {
        // The argument is kept only for content type 2 or for a type no branch lists. Types 1 and
        // 3 use the player's collection name, and the others build a caption from string
        // resources. For example, type 8 always shows the history title, and type 6 shows an empty
        // caption. Each getContentType comparison is a separate remote call.
        if (collectionNameView != null) {
            try {
                if (playbackController.getContentType() == 1 || playbackController.getContentType() == 3) {
                    name = playbackController.getCollectionName();
                } else if (playbackController.getContentType() == 2) {
                    name = name;
                } else if (playbackController.getContentType() == 11) {
                    name = String.format(context.getString(R.string.MYCH_CHANNEL_NAME_TXT), playbackController.getTrackArtist());
                } else if (playbackController.getContentType() == 12) {
                    name = String.format(context.getString(R.string.MYCH_CHANNEL_NAME_TXT), playbackController.getTrackTitle());
                } else if (playbackController.getContentType() == 4) {
                    name = String.format(context.getString(R.string.PLAYINGLIST_SONG_ARTIST_ALLSONGS_TXT), playbackController.getTrackArtist());
                } else if (playbackController.getContentType() == 9) {
                    name = String.format(context.getString(R.string.TITLE_TOP_SONGS_TXT), " ");
                } else if (playbackController.getContentType() == 6) {
                    name = "";
                } else if (playbackController.getContentType() == 8) {
                    name = context.getString(R.string.HISTORY_LIST_TITLE_TXT);
                } else if (playbackController.getContentType() == 10) {
                    name = context.getString(R.string.YOU_MIGHT_LIKE_TXT);
                }

                // A null from any branch, such as a null argument with type 2, falls back to the
                // player's collection name. A RemoteException anywhere above yields an empty
                // caption.
                if (name == null) {
                    name = playbackController.getCollectionName();
                }
            } catch (RemoteException e) {
                name = "";
            }
            collectionNameView.setText(name);
        }
    }
}
