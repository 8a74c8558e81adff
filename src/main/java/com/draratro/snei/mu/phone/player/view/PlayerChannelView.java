/*
 * Renders the channel player screen and switches it between a playback view and a history list.
 * The playback view holds an artwork flick switcher, the track text marquees and the transport
 * controls, and the list is backed by the presenter's NowPlayingAdapter. Player callbacks such as
 * onTrackChanged, onPlaybackEvent, refresh and notifyResult mostly record work in flags like
 * trackInfoUpdated, backgroundChanged, trackSnapshotPending, trackChanged, pendingRefresh and
 * locked, then post this view to eventListener. run() then acts on each raised flag and clears it.
 * The inherited interactive flag is true while the playback view shows and false while the list
 * shows. Artwork is rebuilt on attach and recycled on detach, and setEventListener wires the
 * listeners that onRelease clears.
 */
package com.draratro.snei.mu.phone.player.view;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceHandler.ImageType;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.util.BrowserLog;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.browser.util.SubscriptionChecker;
import com.draratro.snei.mu.phone.fw.appbase.ActionContext;
import com.draratro.snei.mu.phone.fw.appbase.AppErrorType;
import com.draratro.snei.mu.phone.fw.appbase.CoverArtTask;
import com.draratro.snei.mu.phone.fw.appbase.ImageRequestInfo;
import com.draratro.snei.mu.phone.fw.appbase.ImageSlot;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.appbase.SolsMusicBaseActivity;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.transitionanimation.AnimationBaseActivity;
import com.draratro.snei.mu.phone.infinity.viewitem.RefBitmap;
import com.draratro.snei.mu.phone.player.activity.PlayerChannelActivity;
import com.draratro.snei.mu.phone.player.adapter.EmptyAdapter;
import com.draratro.snei.mu.phone.player.adapter.NowPlayingAdapter;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.cache.TrackCursorManager;
import com.draratro.snei.mu.phone.player.cache.PlayerTrackInfo;
import com.draratro.snei.mu.phone.player.controller.PlayerEvent;
import com.draratro.snei.mu.phone.player.controller.ProgressState;
import com.draratro.snei.mu.phone.player.listener.ChannelListener;
import com.draratro.snei.mu.phone.player.listener.EventDispatcher;
import com.draratro.snei.mu.phone.player.presenter.PlayerPresenter;
import com.draratro.snei.mu.phone.player.util.PlayerMarqueeView;

/**
 * Player view for channel playback, switching between the playback view
 * and the history list.
 */
public class PlayerChannelView extends PlayerView implements
        AdapterView.OnItemClickListener, ResultListener, Refreshable {

    /**
     * Album marquee text for channel tracks; updateBackgroundState switches it between
     * collectionName and the history title, and initialize resets it to collectionName.
     */
    private String channelName = "";
    /**
     * The presenter's adapter cast in initialize, so it stays null until refresh(boolean) gets
     * past its early returns, and again after destroy; list code checks it before use.
     */
    NowPlayingAdapter listAdapter = null;
    

    /**
     * Raised by setCurrentPlayback; run() then calls refreshSeekBar once and clears it.
     */
    private boolean trackSnapshotPending = false;

    /** Set when the track info views need to be refreshed */
    boolean trackInfoUpdated = false;
    /** Set when the background needs to be reloaded */
    boolean backgroundChanged = false;
    /**
     * True once the user has moved the list or bindListAdapter selected a history row; while
     * false, run() keeps the selection on the last row.
     */
    boolean userScrolled = false;
    /**
     * Set together with userScrolled by a touch scroll or the no-argument refresh(); while both
     * are true run() leaves the selection alone until onReady clears them.
     */
    boolean userScrollEnded = false;

    /**
     * Wrapper from AnimationBaseActivity.cacheBitmap for the channel background now shown;
     * releaseArtwork and destroy release it.
     */
    private RefBitmap channelBackgroundHolder = null;

    /**
     * Key for the channel background: passed to artworkCache.loadBackgroundImage and to the
     * listener in setListner, and matched against PlayerChannelActivity.collectionData before a
     * download starts.
     */
    private String channelGuid = "";
    /**
     * Used only for loading the background image; destroy sets it to null, after which
     * backgroundChannel returns at once.
     */
    private EmptyAdapter artworkCache = null;
    /**
     * List row last tapped in onItemClick, or -1 for none; run() reads it to decide whether to
     * advance the adapter, then resets it.
     */
    private int selectedRow = -1;
    public ChannelListener channelListener = null;
    /**
     * Created on first need in backgroundChannel and reused for later background downloads, which
     * report to imageLoadListener.
     */
    private CoverArtTask coverArtTask;
    protected ActionContext imageLoadListener = new ArtworkCallback(this);
    /**
     * Display width in pixels that selects the MDPI background asset in backgroundChannel; any
     * other width requests the HDPI asset.
     */
    private int targetWidth = 320;
    /**
     * Placeholder artwork, loaded lazily by ensureDefaultArtwork; updateArtwork and releaseArtwork
     * recycle it, so callers go through ensureDefaultArtwork to get a usable bitmap.
     */
    private Bitmap defaultArtwork = null;
    /**
     * Read from the MY_CHANNEL_LAUNCHED preference each time backgroundChannel gets past its first
     * checks; when true the fixed my-channel background is used and channel tracks force a
     * background change.
     */
    public boolean myChannelLaunched = false;
    Handler artworkHandler;

    /**
     * Field initializers such as touchListener, trackActionListener and loadingBar run after the
     * superclass constructor and before this body, which is why the body can already use them.
     */
    public PlayerChannelView(final Application application, final String channelGuid) {
        super(application, R.layout.player_channel_view);
        final int textColor = getResources().getColor( R.color.basic_black );
        WindowManager wm = (WindowManager) application.getSystemService( Context.WINDOW_SERVICE );
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics( metrics );
        // Each marquee is as wide as the screen less 20 pixels; a 480-pixel-wide screen gives 460.
        int screenWidth = metrics.widthPixels;
        
        // The three marquees share the text colour, width and listeners; only the text size
        // dimension differs.
        albumMarquee = (PlayerMarqueeView) findViewById( R.id.ztext_bundle_name );
        albumMarquee.init( application, getResources().getDimensionPixelSize(
                R.dimen.album_text_size ), screenWidth - 20, textColor,
                marqueeListener, touchListener );
        titleMarquee = (PlayerMarqueeView) findViewById( R.id.ztext_track_title );
        titleMarquee.init( application, getResources().getDimensionPixelSize(
                R.dimen.title_text_size ), screenWidth - 20, textColor,
                marqueeListener, touchListener );
        artistMarquee = (PlayerMarqueeView) findViewById( R.id.ztext_artist_name );
        artistMarquee.init( application, getResources().getDimensionPixelSize(
                R.dimen.artist_text_size ), screenWidth - 20, textColor,
                marqueeListener, touchListener );
        
        this.channelGuid = channelGuid;
        this.artworkCache = new EmptyAdapter( this.application, this.trackActionListener );
        
        // INVISIBLE rather than GONE keeps their layout space while the channel player hides the
        // repeat button and the track number.
        findViewById( R.id.zbutton_repeat ).setVisibility( View.INVISIBLE );
        findViewById( R.id.ztrack_no ).setVisibility( View.INVISIBLE );

        initFlickViews();
        // hideControlPanel only acts when hasSeekBar is true, so the flag is raised first to force
        // the controller to GONE and cancel any hide timer.
        this.hasSeekBar = true;
        this.hideControlPanel();
        this.separatorView = (TextView) findViewById( R.id.acionbar_separator );
        this.listView = (PlayerListView) findViewById( R.id.playing_list );
        this.listView.setVerticalFadingEdgeEnabled( true );
        // Starts false so that the first channel track seen by updateBackgroundState marks the
        // background for loading.
        this.backgroundLoaded = false;
        // In this layout the inherited shuffle and repeat button fields hold the like and dislike
        // buttons.
        this.shuffleButton = (ImageButton) findViewById( R.id.zbutton_like );
        this.repeatButton = (ImageButton) findViewById( R.id.zbutton_dislike );
        Logger.debug("PlayerChannelView*****Construct*****",
                this);
        this.updateShortcutIcon();
        // initData clears the texts, times and progress, so it runs after the marquees and flick
        // views exist.
        initData();
    }

    /**
     * Works as a toggle. The controller is shown and its hide timer started only when it is hidden
     * and the playback view is active; any other call, including one made while it is visible or
     * while the list shows, hides it.
     */
    final void showPlayerControls() {
        if (!hasSeekBar && interactive) {
            findViewById( R.id.controller ).setVisibility( View.VISIBLE );
            findViewById( R.id.controller ).setBackgroundResource( R.drawable.playback_control_panel_ico );
            hasSeekBar = true;
            startHideTimer();
        } else {
            hideControlPanel();
        }
    }
    /**
     * Hide playback list and bring main playback view into focus
     */
    private void hideChannelList() {
        // Marks playback-view mode; updateShortcutIcon and refreshView read this flag.
        this.interactive = true;
        if (this.listView != null) {
            // Detaches the adapter while the list is hidden; bindListAdapter sets it again.
            this.listView.setAdapter( null );
        }
        this.loadingBar.setVisibility( View.INVISIBLE );
        // Static flag on SolsMusicBaseActivity: bindListAdapter sets it true and this method sets
        // it false.
        SolsMusicBaseActivity.sMeteringWarningShown = false;
        if (this.playbackSession != null) {
            // Unregisters this view from the presenter; bindListAdapter registers it again.
            this.playbackSession.setListener( null );
        }
        this.separatorView.setVisibility( View.GONE );
        // A hardKeyboardHidden of 1 is Configuration.HARDKEYBOARDHIDDEN_NO, meaning a hardware
        // keyboard is exposed; without touch input, focus then goes to play/pause so key
        // navigation has a target.
        if (getResources().getConfiguration().hardKeyboardHidden == 1 && !touchEnabled) {
            this.setFocusOnPlayPause();
        }
        
    }
    
    /**
     * Switches to the history list. bindListAdapter runs before updateShortcutIcon because it
     * clears interactive, which makes the shortcut show the back-to-playback icon; the switcher
     * then moves to its next child, the playback parts fade out with duration 200 and the list
     * fades in.
     */
    final void showHistoryList() {
        startMarquees();
        setListNameText( getResources().getString( R.string.HISTORY_LIST_TITLE_TXT ) );
        hideControlPanel();
        bindListAdapter();
        updateShortcutIcon();
        
        ((ViewSwitcher) findViewById( R.id.switcher )).showNext();
        fadeOutView( R.id.playerartwork, 200 );
        fadeOutView( R.id.Player_track_info, 200 );
        fadeOutView( R.id.block3, 200 );
        fadeOutView( R.id.function_belt, 200 );
        setupActionBar();
        fadeInView( R.id.player_list_layout );
        animateShrink();
    }
    
    /**
     * The session takes the shared cursor again, merging the cursors, before the adapter is bound
     * and reloaded, so the list reads the merged data.
     */
    private void bindListAdapter() {
        // From here on interactive is false, so onPlaybackEvent updates the list time text and
        // refreshView would return to the playback view.
        interactive = false;
        if (playbackSession != null) {
            playbackSession.reconnect();
        }

        if (listView != null) {
            listView.setAdapter( listAdapter );
            listView.setOnItemClickListener( this );
            listView.setOnScrollListener( this );
            listView.setOnKeyFocusMovedListener( this );
            if (listAdapter != null) {
                listAdapter.refresh();
                // With no current track the method stops here, after the adapter refresh, so the
                // session listener, loading bar, separator and focus steps below are skipped.
                if (currentTrack == null) {
                    return;
                }
                // A history track is selected at its own row instead of the newest row. The row is
                // index - (historyIndex - adapter count) - 1; index 47, history index 50 and 10
                // rows give 47 - 40 - 1 = 6.
                if(currentTrack.isHistory &&(listView.getLastVisiblePosition() != listView.getCount())) {
                    int selIndex = currentTrack.index -
                            (PlayerSettings.getInstance().getHistoryIndex()
                                    - listAdapter.getCount()) - 1;
                    listView.setSelection( selIndex );
                    // Marks the list as moved but not finished, so run() will not pull it back to
                    // the last row for history tracks.
                    userScrolled = true;
                    userScrollEnded = false;
                } else {
                    // Channel tracks show the newest row, which is the last, and run() keeps
                    // following it.
                    userScrolled = false;
                    listView.setSelection( listAdapter.getCount() - 1 );
                }
                // The list title shows the elapsed time of the last progress snapshot, or
                // formatTime(0) when none is stored.
                if (mTrackInfo != null) {
                    listAdapter.setTitle( this.formatTime( mTrackInfo.position ) );
                } else {
                    listAdapter.setTitle( this.formatTime( 0 ) );
                }
            }
            if (this.playbackSession != null) {
                // The listener is registered only once the list is bound; hideChannelList removes
                // it.
                this.playbackSession.setListener( this );
            }
            this.loadingBar.setVisibility( View.VISIBLE );
            this.loadingBar.setBackgroundResource( R.color.bg_color );
            SolsMusicBaseActivity.sMeteringWarningShown = true;
            this.separatorView.setVisibility( View.VISIBLE );
            // Focus in touch mode is turned off before focus is requested, which gives the list
            // key focus for keyboard or D-pad navigation.
            listView.setFocusableInTouchMode( false );
            listView.requestFocus();
        }
    }


    /**
     * Puts the current track's artwork into the flick switcher. The placeholder goes in first, so
     * any early return leaves it showing. The artwork is written into whichever switcher child is
     * displayed and the other child is emptied. The fade-in runs only when the
     * KEY_PLAYER_ANIMATION_ALLOWED preference is true, and it defaults to true.
     */
    private void updateArtwork() {
        setDefaultArtwork();
        final PlayerTrackInfo track = this.currentTrack;
        if (track == null || this.imageLoader == null) {
            return;
        }
        String artworkId = track.imageGuid;
        
        // setDefaultArtwork has just put the placeholder in the displayed slot, so the previous
        // artwork bitmap is recycled here before the new one is loaded.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }
        cachedBitmap = null;
        
        this.imageSwitcher.setVisibility( View.VISIBLE );
        if ( artworkId != null ) {
            cachedBitmap = this.imageLoader.loadArtImage( artworkId, ImageSlot.CA_LARGE );
        }
        // With no image id, or a load that yields null or a recycled bitmap, the placeholder from
        // setDefaultArtwork stays.
        if (cachedBitmap == null || cachedBitmap.isRecycled()) {
            // Fall back to default artwork
            return;
        }
        
        boolean animation = BrowserPrefs.getBoolean(application, 
                "PREF_FILE_BROWSER",
                "KEY_PLAYER_ANIMATION_ALLOWED",
                true);
        
        Animation inAnimation = AnimationUtils.loadAnimation(
                getContext(), R.anim.fade_in );
        if (this.imageSwitcher.getDisplayedChild() == 0) {
            // The bitmap, drawable and background are all cleared so that no earlier placeholder
            // or background remains under the new artwork.
            leftImage.setImageBitmap( null );

            leftImage.setImageDrawable( null );
            leftImage.setBackgroundDrawable( null );
            // Set to FIT_CENTER for album art
            leftImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            leftImage.setImageBitmap( cachedBitmap );
            if(animation) leftImage.startAnimation( inAnimation );
            rightImage.setImageBitmap( null );
            rightImage.setImageDrawable( null );
            rightImage.setBackgroundDrawable( null );
        } else if (this.imageSwitcher.getDisplayedChild() == 1) {
            rightImage.setImageBitmap( null );

            rightImage.setImageDrawable( null );
            rightImage.setBackgroundDrawable( null );
            // Set to FIT_CENTER for album art
            rightImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            rightImage.setImageBitmap( cachedBitmap );
            if(animation) rightImage.startAnimation( inAnimation );
            leftImage.setImageBitmap( null );
            leftImage.setImageDrawable( null );
            leftImage.setBackgroundDrawable( null );
        }
        // The placeholder is no longer on screen, so it is recycled; ensureDefaultArtwork loads it
        // again when it is next needed.
        if (defaultArtwork != null && !defaultArtwork.isRecycled()) {
            defaultArtwork.recycle();
            defaultArtwork = null;
        }
    }

    /**
     * Does nothing when the controller is already hidden; otherwise it cancels the auto-hide
     * timer, hides the controller and records that in hasSeekBar.
     */
    private void hideControlPanel() {
        if (this.hasSeekBar) {
            this.cancelHideTimer();
            findViewById( R.id.controller ).setVisibility( View.GONE );
            this.hasSeekBar = false;
        }
    }

    /**
     * List mode (interactive false) shows the back-to-playback icon and the playback view shows
     * the history icon; nothing changes when the shortcut view is not an ImageView.
     */
    private void updateShortcutIcon() {

        Drawable d = null;

        if (!this.interactive) {
            d = getResources().getDrawable(
                    R.drawable.com_back_to_pb_for_list_normal_ico );
        } else {
            d = getResources().getDrawable( R.drawable.com_history_normal_ico );
        }

        View shortcutView = findViewById(R.id.actionbar_shortcut_player);
        ImageView shortcut = null;

        if (shortcutView instanceof ImageView) {
            shortcut = (ImageView) shortcutView;
        }
        if (shortcut != null) {
            shortcut.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_holo));
            shortcut.setImageResource( 0 );
            shortcut.setImageDrawable( d );
        }

    }

    /**
     * Reloads when the placeholder is missing or recycled, since updateArtwork and releaseArtwork
     * recycle it.
     */
    private void ensureDefaultArtwork() {
        if (this.defaultArtwork == null || this.defaultArtwork.isRecycled()) {
            this.defaultArtwork = loadBitmap( R.drawable.playback_default_album_img_ico );
        }
    }
    
    /**
     * Stores clone() of the snapshot, or null, in mTrackInfo and raises trackSnapshotPending so
     * that the next run() redraws the seek bar from it.
     */
    private void setCurrentPlayback(ProgressState playbackInfo) {
        if (playbackInfo != null) {
            this.mTrackInfo = (ProgressState) playbackInfo.clone();
        } else {
            this.mTrackInfo = null;
        }
        this.trackSnapshotPending = true;
    }

    private final void setBundleNameText(String name) {
        if (albumMarquee != null) {
            this.albumMarquee.setText( name );
        }
    }

    /**
     * Sets the inherited trackChanged flag; run() acts on it only in list mode and then clears it.
     */
    private void setRefreshPending(boolean refreshPending) {
        this.trackChanged = refreshPending;
    }
    
    /**
     * track must not be null, since its title is logged. trackInfoUpdated makes the next run()
     * redraw the texts and the artwork.
     */
    private void setTrackInfo(PlayerTrackInfo track) {
        Logger.debug("PlayerChannelView*****setTrackInfo*****" + track.title,
                this);
        this.currentTrack = track;
        
        this.trackInfoUpdated = true;
    }
    
    private final void setListNameText(String listName) {
        View spView = findViewById(R.id.list_name);
        TextView listNameView = null;
        if (spView instanceof TextView) {
            listNameView = (TextView) spView;
        }
        if (listNameView != null) {
            listNameView.setText( listName );
        }
    }

    /**
     * A null track changes nothing. History tracks show the history title in the album marquee and
     * channel tracks show channelName.
     */
    private void updateTrackTexts(PlayerTrackInfo track) {
        if (track != null) {
            this.showArtist( track.artist );
            
            if (track.isHistory) {
                setBundleNameText( getResources().getString(
                        R.string.HISTORY_LIST_TITLE_TXT ) );
            } else {
                setBundleNameText( this.channelName );
            }
            showTitle( track.title );
            Logger.debug("PlayerChannelView*****setArtistName*****"
                    + track.artist, this );
            Logger.debug("PlayerChannelView*****setChannelName*****"
                    + this.channelName, this );
            Logger.debug("PlayerChannelView*****setTrackTitle*****"
                    + track.title, this );
        } 
    }

    /**
     * Queues button-state runnables and decides whether the background must change. Offline,
     * history tracks post LikeDislikeButtonsRunnable and channel tracks post DisableLikeRunnable;
     * online, only history tracks post HistoryBackgroundRunnable. A null track does nothing.
     */
    private void updateBackgroundState(PlayerTrackInfo track) {
        if (track != null) {
            if (PlayerSettings.getInstance().isOffline()) {
                if (track.isHistory) {
                    if (eventListener != null) {
                        eventListener.post(new LikeDislikeButtonsRunnable(this));
                    }
                } else if (eventListener != null) {
                    eventListener.post(new DisableLikeRunnable(this));
                }
            } else if (track.isHistory && eventListener != null) {
                eventListener.post(new HistoryBackgroundRunnable(this));
            }
            // backgroundChanged is set only when the track kind flips: a history track after a
            // channel background was loaded, or a channel track while none is loaded. Two channel
            // tracks in a row leave the flag alone.
            if (track.isHistory) {
                if ( this.backgroundLoaded ) {
                    this.backgroundChanged = true;
                    Logger.debug("PlayerChannelView*****mIsChannelSet =true***** mIsBackgroundChange",
                            this );
                }
                if (getResources() != null) {
                    // channelName becomes the history title, so run() shows that title in the
                    // album marquee for history tracks.
                    this.channelName = getResources().getString(
                            R.string.HISTORY_LIST_TITLE_TXT );
                }
            } else {
                if (!this.backgroundLoaded) {
                    Logger.debug("PlayerChannelView*****mIsChannelSet =false***** mIsBackgroundChange",
                            this );
                    this.backgroundChanged = true;
                }
                this.channelName = collectionName;
            }
            if (this.myChannelLaunched) {
                // When called from onTrackChanged or refresh, currentTrack is still
                // the previous track here, because setTrackInfo runs afterwards.
                if (this.currentTrack != null && !this.currentTrack.isHistory) {
                    this.backgroundChanged = true;
                }
            }
        }
    }
    
    /**
     * An index is valid when it is at least the history index minus a window. The window is 100,
     * or the session count when the subscription type is not -1 and the session holds fewer than
     * 100 tracks. With history index 120 and 30 tracks the threshold is 90, so 89 is invalid and
     * 90 is valid. Without a session every index is invalid.
     */
    private boolean isValidTrackIndex(int trackIndex) {
        boolean isPrevious = false;
        if (playbackSession == null) {
            return isPrevious;
        }
        int playbackCount = 100;
        
        if (QriocityMusicApplication.getSubscriptionType() != -1
                && playbackSession.getCount() < 100) {
            playbackCount = playbackSession.getCount();
        }
        
        if (trackIndex < (PlayerSettings.getInstance().getHistoryIndex()
                - playbackCount)) {
            isPrevious = false;
            Logger.debug(" =============Invalid Track Index # " + trackIndex,
                    this);
            
        } else {
            isPrevious = true;
            Logger.debug(" ============Valid Track Index # " + trackIndex,
                    this);
        }
        return isPrevious;
    }

    /**
     * Called from refresh(boolean) after its early returns. The presenter and its adapter are
     * built only once, but imageLoader is replaced on every call with an EmptyAdapter that reports
     * to notifyResult.
     */
    private void initialize() {
        Logger.debug("PlayerChannelView*****initialize*****", this);
        if (this.playbackSession == null) {
            this.playbackSession = new PlayerPresenter( this.mPlayerController,
                    this.listListener, R.layout.player_list_item, this);
            this.itemAdapter = this.playbackSession.getAdapter();
            this.listAdapter = (NowPlayingAdapter) this.itemAdapter;
            // In list mode the presenter reports to this view at once; in playback mode
            // bindListAdapter registers it later.
            if (this.interactive == false) {
                this.playbackSession.setListener( this );
            }
        }

        this.channelName = collectionName;
        this.imageLoader = new EmptyAdapter( this.application, this );
        
        // SeekBarProgressListener is installed only for non-premium accounts and only when seekBar
        // exists.
        if (!SubscriptionChecker.getInstance().isPremium( getContext() )
                && (this.seekBar != null)) {
            this.seekBar.setOnSeekBarChangeListener(
                    new SeekBarProgressListener( this ));
        }
    }

    /**
     * Steps back one track, or restarts the current one. A snapshot position of 1000 or more, or a
     * target index that isValidTrackIndex rejects, seeks to 0 instead. After that seek, resume is
     * called when selectedIndex is 1, the value onPlaybackEvent sets on pause and error events.
     */
    final void playPrevious() {
        Boolean playPrev = true;
        if (this.mTrackInfo != null && this.mTrackInfo.position >= 1000) {
            playPrev = false;
        }
        if (isValidTrackIndex( this.currentPosition - 1 )
                && playPrev) {
            // currentTrack must be non-null here. Every branch decrements currentPosition; only a
            // channel track at position 0 first has TrackCursorManager sync its cursors, after
            // which the position becomes -1.
            if (!this.currentTrack.isHistory) {
                if (this.currentPosition == 0) {
                    TrackCursorManager cursorManager = TrackCursorManager
                            .getInstance( this.application.getApplicationContext() );
                    if (null != cursorManager) {
                        cursorManager.syncCursors();
                    }
                    --this.currentPosition;
                } else {
                    --this.currentPosition;
                }
            } else {
                --this.currentPosition;
            }
            showPreviousImage();
            // Blocks user operations until onTrackChanged clears the flag for the new track.
            this.blockUserOperation = true;
            this.playbackService.play( this.currentPosition );

        } else {
            this.playbackService.seek( 0 );
            if (this.selectedIndex == 1) {
                this.playbackService.resume();
            }
        }
    }

    /**
     * Advances currentPosition without a range check and hands the new index to the playback
     * service; blockUserOperation holds off user operations until onTrackChanged.
     */
    final void playNext() {
        ++this.currentPosition;
        Logger.debug("PlayerChannelView*****onClickNextButton*****"
                + this.currentPosition, this );
        this.blockUserOperation = true;
        if (this.playbackService != null) {
            this.playbackService.play( this.currentPosition );
        }
        // currentTrack is still the track being left, so the my-channel background is applied when
        // a channel track is left.
        if (this.myChannelLaunched) {
            if (this.currentTrack != null
                    && !this.currentTrack.isHistory) {
                this.backgroundImage.setImageDrawable(getResources().getDrawable(
                        R.drawable.mych_bg_ico ));
            }

        }
    }

    /**
     * On API 14 or later without a permanent menu key, a display shorter than 854 pixels gets the
     * small-device layout; 480x800 picks it, while 480x854 keeps the given type. Older APIs and
     * devices with a menu key always keep type.
     */
    @Override
    protected int getLayoutId(Application app, int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            boolean bHasPermanentHardwareMenuKey = ViewConfiguration.get( app )
                    .hasPermanentMenuKey();
            if (!bHasPermanentHardwareMenuKey) {
                Point pt = new Point();
                ((WindowManager) app.getSystemService( Context.WINDOW_SERVICE ))
                        .getDefaultDisplay().getSize( pt );
                int Width = pt.x;
                int Height = pt.y;
                if (Height < 854) {
                    type = R.layout.player_channel_for_small_device_mdpi; 
                }
            }
        }
        return type;
    }

    /**
     * Resets the view for a new track. The elapsed text becomes formatTime(-1), the snapshot
     * becomes position -1, index 0 and duration -1 so the seek bar redraws empty, and
     * currentPosition follows the track's index. This view is posted to the dispatcher even for a
     * null track.
     */
    @Override
    public void onTrackChanged(PlayerTrackInfo currentTrackInfo) {
        super.onTrackChanged(currentTrackInfo);
        this.lastText = formatTime(-1);
        if (currentTrackInfo != null) {
            Logger.debug("PlayerChannelView*****Called onTrackChange*****",
                    this);
            ProgressState playbackInfo = null;
            playbackInfo = new ProgressState();
            if (playbackInfo != null) {
                playbackInfo.position = -1;
                playbackInfo.index = 0;
                playbackInfo.duration = -1;
                setCurrentPlayback(playbackInfo);
            }
            updateBackgroundState(currentTrackInfo);
            this.currentPosition = currentTrackInfo.index;
            setTrackInfo(currentTrackInfo);
            // Re-enables the user operations blocked by playPrevious or playNext.
            blockUserOperation = false;
        }
        if (eventListener != null) {
            eventListener.post(this);
        }
    }
    
    /**
     * Handles only events for the track in view: playbackInfo must be null or carry a count equal
     * to currentPosition, and a dispatcher must be set. With currentPosition 12, an event with
     * count 12 is handled and one with count 11 is ignored. Each handled event ends by posting
     * this view.
     */
    @Override
    public void onPlaybackEvent(
            ProgressState playbackInfo, PlayerEvent event) {
        super.onPlaybackEvent(playbackInfo, event);
        if ((playbackInfo == null || this.currentPosition == playbackInfo.count)
                && eventListener != null) {
            if (PlayerEvent.ERROR.equals( event )) {
                // selectedIndex becomes 1 on error and pause, and 0 on resume, start, not-ready
                // and completion.
                setSelectedIndex(1);
                setCurrentPlayback(null);
            } else if (PlayerEvent.PLAYBACK_RESUMED.equals( event )) {
                Logger.debug("PlayerChannelView*****PLAYBACK_RESUMED*****", this);
                setSelectedIndex(0);
            } else if (PlayerEvent.PLAYBACK_STARTED.equals( event )) {
                Logger.debug("PlayerChannelView*****PLAYBACK_STARTED*****", this);
                PlayerSettings.getInstance().setActive(false);
                // A start stores the snapshot and raises trackChanged so that run() refreshes the
                // list when it shows.
                setCurrentPlayback(playbackInfo);
                this.setRefreshPending(true);
                setSelectedIndex(0);
            } else if (PlayerEvent.PLAYBACK_PAUSED.equals( event )) {
                Logger.debug("PlayerChannelView*****PLAYBACK_PAUSED*****", this );
                setSelectedIndex(1);
            } else if (PlayerEvent.TRACK_INFO_NOT_READY.equals( event )) {
                Logger.debug("PlayerChannelView*****TRACK_INFO_NOT_READY*****", this );
                setSelectedIndex(0);
                // Posted here and again after the branch, so run() executes twice for this event.
                eventListener.post( this );
                
            } else if (PlayerEvent.PLAYBACK_PROGRESS.equals( event )) {
                // The list time text is updated only while the history list is showing. The
                // snapshot itself is refreshed only after refresh has enabled
                // trackInfoListening.
                if (playbackInfo != null && !interactive) {
                    this.lastText = formatTime(playbackInfo.position);
                    pendingRefresh = true;
                }
                PlayerSettings.getInstance().setActive(false);
                if (this.trackInfoListening) {
                    setCurrentPlayback(playbackInfo);
                    this.blockUserOperation = false;
                }
            } else if (PlayerEvent.TRACK_PLAY_COMPLETE.equals( event )) {
                Logger.debug("PlayerChannelView*****TRACK_PLAY_COMPLETE*****", this );
                // Completion marks the settings active, resets the time text and queues
                // PlayerChannelRefreshRunnable ahead of this view.
                PlayerSettings.getInstance().setActive(true);
                this.lastText = formatTime(-1);
                eventListener
                        .post( new PlayerChannelRefreshRunnable(this ));
                setSelectedIndex(0);
            }
            eventListener.post(this);
        }
    }
    
    /**
     * Called when the player is ready. A play index of 0 requests finish, broadcasts a
     * BACKGROUND_ERROR intent unless the settings report finished, and returns before initialize.
     * Otherwise the presenter is built, the play state and current track are synced, a background
     * reload is forced, and trackInfoListening is set last so that progress events start updating
     * the snapshot.
     */
    @Override
    public void refresh(boolean lostConnection) {
        Logger.debug("PlayerChannelView*****notifyReady*****", this);
        if (playbackService == null) {
            return;
        }
        super.refresh(lostConnection);
        
        PlayerSettings settings = PlayerSettings.getInstance();
        if (settings != null && settings.isOffline()) {
            // Offline, the error is NO_FAVORITE_CHANNEL and is broadcast before finish is
            // requested; online, it is NO_PLAYBACK_SONG and finish is requested first.
            if (settings.getPlayIndex() == 0) {
                Logger.debug("notifyReady() Favorite Track count: 0", this);
                
                if (!PlayerSettings.getInstance().isFinished()) {
                    Intent intent = new Intent(
                            "com.draratro.snei.mu.phone.action.BACKGROUND_ERROR");
                    intent.putExtra("error", AppErrorType.NO_FAVORITE_CHANNEL);
                    if (application != null) {
                        application.getApplicationContext()
                                .sendBroadcast(intent);
                    }
                }
                if(this.mPlayerController != null){
                    this.mPlayerController.onFinishRequested();
                }
                return;
            } else {
                if (eventListener != null) {
                    eventListener
                            .post(new LikeButtonDimRunnable(this));
                }
            }
        } else if (settings != null) {
            
            if (settings.getPlayIndex() == 0) {
                Logger.debug("notifyReady() Channel Track count: 0", this);
                if(this.mPlayerController != null){
                    this.mPlayerController.onFinishRequested();
                }
                if (!PlayerSettings.getInstance().isFinished()) {
                    Intent intent = new Intent(
                            "com.draratro.snei.mu.phone.action.BACKGROUND_ERROR");
                    intent.putExtra("error", AppErrorType.NO_PLAYBACK_SONG);
                    if (application != null) {
                        application.getApplicationContext()
                                .sendBroadcast(intent);
                    }
                }
                return;
            } else {
                if (eventListener != null) {
                    eventListener
                            .post(new LikeButtonListenerRunnable(this));
                }
            }
        }
        initialize();
        // Play states 4 and 5, while the settings are not active, post a seek-thumb task:
        // showSeekThumbTask without auto-pause and seekThumbLayoutTask with it.
        if ((this.playbackService.getPlayState() == 5
                || this.playbackService.getPlayState() == 4)
                && !PlayerSettings.getInstance().isActive()) {
            Logger.debug(
                    "PlayerChannelView CacheManagerParameters.getInstance().getAutoPauseState() = "
                            + PlayerSettings.getInstance().getAutoPauseState());
            
            if (!PlayerSettings.getInstance().getAutoPauseState()) {
                if (eventListener != null) {
                    eventListener.post(this.showSeekThumbTask);
                }
            } else {
                if (eventListener != null) {
                    eventListener.post(this.seekThumbLayoutTask);
                }
            }
        }
        // State 6 restarts playback from trackStartIndex unless the settings report finished.
        if (this.playbackService.getPlayState() == 6
                && !PlayerSettings.getInstance().isFinished()) {
            this.playbackService.play(this.trackStartIndex);
        }
        // State 5 gives selectedIndex 1 and every other state gives 0.
        if (this.playbackService.getPlayState() == 5) {
            setSelectedIndex(1);
        } else {
            setSelectedIndex(0);
        }
        
        final PlayerTrackInfo currentTrackInfo = this.playbackService.getCurrentTrack();
        if (currentTrackInfo != null) {
            Logger.debug("PlayerChannelView*****Called notifyReady*****updatePlaybackView",
                    this );
            this.currentPosition = currentTrackInfo.index;
            // updateBackgroundState runs before setTrackInfo so that it still sees the previous
            // currentTrack.
            this.updateBackgroundState(currentTrackInfo);
            setTrackInfo(currentTrackInfo);
        }
        // Set unconditionally, so run() reloads the background after every refresh whatever
        // updateBackgroundState decided.
        this.backgroundChanged = true;
        if (!this.interactive) {
            this.setRefreshPending(true);
        }
        if (listAdapter != null) {
            listAdapter.refresh();
        }
        // From now on PLAYBACK_PROGRESS events store snapshots, and refreshView may switch modes.
        this.trackInfoListening = true;
        if (eventListener != null) {
            eventListener.post(this);
        }
    }

    /**
     * Chooses and loads the channel background. Without the my-channel preference it uses the
     * cached bitmap when there is one; otherwise it shows the default image and starts a download
     * when PlayerChannelActivity.collectionData matches channelGuid. A guid mismatch raises
     * backgroundChanged so that run() tries again on its next pass. With the preference it shows
     * the fixed my-channel image.
     */
    public void backgroundChannel() {
        Logger.debug("loadChannelBackground() channelGuid="
                + channelGuid, this);
        if (artworkCache == null) {
            return;
        }

        Bitmap bitmap = artworkCache
                .loadBackgroundImage(channelGuid);
        
        if (this.backgroundImage == null) {
            return;
        }
        this.myChannelLaunched = BrowserPrefs.getBoolean( getContext(),
                "PREF_FILE_BROWSER", "MY_CHANNEL_LAUNCHED",
                false );
        
        if (!this.myChannelLaunched) {
            if (bitmap == null || bitmap.isRecycled()) {

                this.backgroundImage.setBackgroundResource(
                        R.drawable.default_bg_ico );
                AnimationBaseActivity.bindClickListener( backgroundImage );
                QriocityMusicApplication.createBitmapItemFromView( this.backgroundImage );
                if (coverArtTask == null) {
                    coverArtTask = new CoverArtTask( imageLoadListener, true );
                }
                Display display = ((WindowManager) this.application
                        .getSystemService( Context.WINDOW_SERVICE ))
                        .getDefaultDisplay();
                
                // A missing display returns before the download and before backgroundLoaded is
                // set.
                if (display == null) return;

                // A display width equal to targetWidth, 320, requests the MDPI asset; a 480-wide
                // display requests HDPI.
                if (display.getWidth() == targetWidth) {
                    if((PlayerChannelActivity.collectionData != null) &&
                            (PlayerChannelActivity.collectionData.getGuid() != null)) {
                        if (PlayerChannelActivity.collectionData.getGuid().equals( channelGuid )) {
                            Logger.debug("ImageGuid for " +
                                        channelGuid + " is " +
                                        PlayerChannelActivity.collectionData.getImageGuid() + ".", this);
                            final ImageRequestInfo requestInfo = new ImageRequestInfo(
                                    PlayerChannelActivity.collectionData.getImageGuid(), ImageType.BACKGROUND_ASSET_MOBILE_MDPI );

                            coverArtTask.executeWith( requestInfo );
                        } else {
                            // Channel GUID does not match.
                            Logger.debug("mChannelObj is " +
                                    PlayerChannelActivity.collectionData.getGuid() +
                                    ", mChannelGuid=" + channelGuid , this);
                            this.backgroundChanged = true;
                        }
                    }
                } else {
                    if((PlayerChannelActivity.collectionData != null) &&
                            (PlayerChannelActivity.collectionData.getGuid() != null)) {
                        if (PlayerChannelActivity.collectionData.getGuid().equals( channelGuid )) {
                            Logger.debug("ImageGuid for " +
                                    channelGuid + " is " +
                                    PlayerChannelActivity.collectionData.getImageGuid() + ".", this);
                            // mChannelGuid is matching.
                            final ImageRequestInfo requestInfo = new ImageRequestInfo(
                                    PlayerChannelActivity.collectionData.getImageGuid(), ImageType.BACKGROUND_ASSET_MOBILE_HDPI );
                            coverArtTask.executeWith( requestInfo );
                        } else {
                            // Channel GUID does not match.
                            Logger.debug("mChannelObj is " +
                                    PlayerChannelActivity.collectionData.getGuid()
                                    + ", mChannelGuid=" + channelGuid , this);
                            this.backgroundChanged = true;
                        }
                    }
                }
            } else {
                if (backgroundImage != null) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        this.channelBackgroundHolder = AnimationBaseActivity.cacheBitmap( bitmap );
                        QriocityMusicApplication.createBitmapItem( bitmap );
                        this.backgroundImage.setScaleType(
                                ImageView.ScaleType.CENTER_CROP );
                        this.backgroundImage.setImageDrawable( new BitmapDrawable(
                                this.channelBackgroundHolder.getBitmap() ));
                    }
                    // For a history track the history image replaces the channel bitmap just set.
                    // bitmap is then taken from the background drawable when that is a
                    // BitmapDrawable, and the click listener is bound only if the result is
                    // non-null.
                    if (this.currentTrack != null && this.currentTrack.isHistory) {
                        this.backgroundImage.setImageDrawable(getResources().getDrawable(
                                R.drawable.history_background_ico ));
                        Drawable drawable = this.backgroundImage
                                .getBackground();
                        if (drawable != null && drawable instanceof BitmapDrawable) {
                            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                            if (bitmapDrawable != null) {
                                bitmap = bitmapDrawable
                                    .getBitmap();
                            }
                        }
                        if(bitmap != null) {
                            AnimationBaseActivity.bindClickListener( backgroundImage );
                        }
                    }
                }
            }
        } else {
            setBackgroundImage( R.drawable.mych_bg_ico );
        }
        // The early returns above leave this flag unchanged.
        this.backgroundLoaded = true;
    }

    /**
     * Returns to the playback view, the reverse of showHistoryList. The texts are refreshed first,
     * then hideChannelList sets interactive true before updateShortcutIcon so that the history
     * icon comes back; the switcher steps back to its previous child and the playback parts fade
     * in.
     */
    public void showChannelView() {
        this.updateTrackTexts(this.currentTrack);
        hideChannelList();
        if (this.playbackSession != null
                && this.playbackSession.getAdapter() != null) {
            this.playbackSession.getAdapter().resetScale();
        }
        this.updateShortcutIcon();
        
        ViewSwitcher switcher = (ViewSwitcher) findViewById(R.id.switcher);
        if (switcher != null) {
            switcher.showPrevious();
        }
        fadeOutView( R.id.player_list_layout, 200 );
        animateExpand();
        restoreActionBarBackground();
        fadeInView( R.id.block3 );
        fadeInView( R.id.playerartwork );
        fadeInView( R.id.Player_track_info );
        fadeInView(R.id.function_belt);        
    }
    /**
     * Blanks the playback view: seek thumb size, times of -1, progress 0, the default background
     * and empty texts. onItemClick calls it before switching track, so old details are cleared
     * first.
     */
    void initData() {
        Logger.debug("PlayerChannelView*****initData*****", this);
        setProgressThumb( seekBarThumb, (int) getResources()
                .getDimension( R.dimen.seek_height_thumb_vis ),
                (int) getResources().getDimension(
                        R.dimen.seek_mergin_top_thumb_vis ) );
        setBundleNameText("");

        showCurrentTime(-1L);
        showTotalTime(-1L);
        setProgress(0);
        if (this.backgroundImage != null) {
            Logger.debug(
                    "PlayerChannelView*****setImageResource(0)*****", this);
            Logger.debug(
                    "PlayerChannelView*****setBackgroundResource(0)*****", this);
            backgroundImage.setBackgroundResource( R.drawable.default_bg_ico );
        }
        PlayerTrackInfo track = new PlayerTrackInfo();
        track.title = "";
        track.artist = "";
        // The placeholder track empties the artist and title. updateTrackTexts then sets the album
        // marquee again, to channelName or the history title depending on the placeholder's
        // isHistory, replacing the empty text set above.
        updateTrackTexts(track);
    }
    


    /**
     * imageLoader reports here, because initialize creates it with this view as its listener. The
     * result is not inspected; locked only makes the next run() call updateArtwork.
     */
    @Override
    public void notifyResult(OperationResult success) {
        this.locked = true;
        if (eventListener != null) {
            eventListener.post( this );
        }
    }
    
    /**
     * hasSeekBar also serves as the controller visibility flag: showPlayerControls sets it and
     * hideControlPanel clears it.
     */
    public boolean isControllerVisible() {
        return hasSeekBar;
    }
    
    /**
     * Returns the list row of the current track, the inverse of the mapping in onItemClick: index
     * - (historyIndex - adapter count) - 1. Index 47, history index 50 and 10 rows give row 6; the
     * result is -1 without a track or adapter.
     */
    @Override
    public int getPosition() {
        int selectIndex = -1;
        if (currentTrack != null && listAdapter != null) {
            selectIndex = currentTrack.index -
                    (PlayerSettings.getInstance().getHistoryIndex()
                            - listAdapter.getCount()) - 1;
        }
        return selectIndex;
    }

    /**
     * Marks the list as scrolled and finished, so run() stops moving the selection to the last row
     * until onReady resets both flags.
     */
    @Override
    public void refresh() {
        this.userScrolled = true;
        this.userScrollEnded = true;
    }
    
    /**
     * Clears the same listeners that setEventListener installs. With eventListener null, every
     * post from this view is skipped, because each one checks it, and refreshView does nothing.
     */
    @Override
    public final void onRelease() {
        ((ImageButton) findViewById( R.id.zbutton_previous )
                ).setOnClickListener(null);
        this.playPauseButton.setOnClickListener(null);
        ((ImageButton) findViewById( R.id.zbutton_next )
                ).setOnClickListener(null);
        ((SeekBar) findViewById(R.id.zseekbar)
                ).setOnSeekBarChangeListener( null );
        ((ImageButton) findViewById(R.id.zbutton_dislike)
                ).setOnClickListener( null );
        ((ImageButton) findViewById(R.id.zbutton_add_mylibrary)
                ).setOnClickListener(null);
        ((ImageButton) findViewById(R.id.zbutton_infinity)
                ).setOnClickListener(null);
        ((ImageButton) findViewById(R.id.zbutton_share)
                ).setOnClickListener(null);
        (findViewById(R.id.actionbar_shortcut_player)
                ).setOnClickListener(null);
        (findViewById(R.id.playerartwork)
                ).setOnTouchListener(null);
        (findViewById(R.id.Player_track_info)
                ).setOnTouchListener( null);
        (findViewById(R.id.player_main)
                ).setOnTouchListener( null);
        this.eventListener = null;
    }


    /**
     * Called from onAttachedToWindow to rebuild what releaseArtwork freed: the placeholder, the
     * current artwork, the shortcut icon and the default background.
     */
    public void restoreArtwork() {
        ensureDefaultArtwork();
        updateArtwork();
        updateShortcutIcon();
        if ( this.backgroundImage != null ) {
            this.backgroundImage.setBackgroundResource(
                    R.drawable.default_bg_ico );
        }
    }
    
    /**
     * Called from onDetachedFromWindow. The image views drop their bitmaps before those bitmaps
     * are recycled, so no view keeps drawing a recycled bitmap; the channel background holder and
     * the placeholder are released too.
     */
    public void releaseArtwork() {
        if (this.leftImage != null) {
            this.leftImage.setImageBitmap(null);
            this.leftImage.setBackgroundDrawable(null);
            this.leftImage.setImageDrawable(null);
        }
        if (this.rightImage != null) {
            this.rightImage.setImageBitmap(null);
            this.rightImage.setBackgroundDrawable(null);
            this.rightImage.setImageDrawable(null);
        }

        if (this.cachedBitmap != null && !this.cachedBitmap.isRecycled()) {
            this.cachedBitmap.recycle();
            this.cachedBitmap = null;
        }
        if (this.backgroundImage != null) {
            this.backgroundImage.setImageDrawable(null);
            this.backgroundImage.setBackgroundDrawable(null);
            if (this.channelBackgroundHolder != null) {
                this.channelBackgroundHolder.release();
                this.channelBackgroundHolder = null;
            }
        }
        ImageView shortcutImage = (ImageView) findViewById(R.id.actionbar_shortcut_player);
        shortcutImage.setImageDrawable(null);
        
        if (this.defaultArtwork != null) {
            this.defaultArtwork.recycle();
            this.defaultArtwork = null;
        }
    }
    
    /**
     * The placeholder must be loaded before the left view can show it. Child 0, the left view, is
     * made the displayed child, and updateArtwork and setDefaultArtwork write into the displayed
     * child.
     */
    void initFlickViews() {
        this.imageSwitcher = (ImageSwitcher) findViewById( R.id.player_flick_control );

        ensureDefaultArtwork();
        this.leftImage = (ImageView) findViewById( R.id.artwork_view1 );
        this.leftImage.setImageBitmap( null );
        this.leftImage.setImageBitmap( defaultArtwork );
        this.rightImage = (ImageView) findViewById( R.id.artwork_view2 );
        this.rightImage.setImageBitmap( null );
        this.imageSwitcher.setDisplayedChild( 0 );

    }

    /**
     * Releases the background holder unless its bitmap is already recycled, drops adapters and
     * callbacks, then lets the superclass finish.
     */
    @Override
    public void destroy() {
        if (this.channelBackgroundHolder != null) {
            if ( !this.channelBackgroundHolder.isBitmapRecycled() ) {
                this.channelBackgroundHolder.release();
            }
        }
        this.artworkCache = null;
        this.trackActionListener = null;
        this.listAdapter = null;
        this.listListener = null;
        super.destroy();
    }

    /**
     * Toggles the mode: from the playback view (interactive true) to the list, and otherwise back.
     * Nothing happens until a dispatcher is set and refresh(boolean) has enabled
     * trackInfoListening.
     */
    public void refreshView() {
        if (eventListener != null && this.trackInfoListening) {
            if (this.interactive) {
                this.showHistoryList();
            } else {
                this.showChannelView();
            }
        }
    }
    /**
     * Clears both scroll flags, then selects the last row in list mode; listAdapter must be
     * non-null, and run() checks that before calling.
     */
    @Override
    protected void onReady() {
        this.userScrolled = false;
        this.userScrollEnded = false;
        // Scroll list to last position
        // but only when not interactive
        if (!this.interactive) {
            listView.setSelection( this.listAdapter.getCount() - 1 );
        }
    }

    /**
     * The artwork is rebuilt on every attach because onDetachedFromWindow recycles it.
     */
    @Override
    protected void onAttachedToWindow() {
        this.restoreArtwork();
        super.onAttachedToWindow();
    }


    /**
     * Frees the artwork bitmaps on every detach; onAttachedToWindow rebuilds them.
     */
    @Override
    protected void onDetachedFromWindow() {
        this.releaseArtwork();
        super.onDetachedFromWindow();
    }
    
    /**
     * Maps a tapped row to a track index and asks the adapter to play it. Taps are ignored when
     * the settings report ended, when isPlayable() is true or when there is no service. The index
     * is historyIndex - row count + row + 1; history index 50, 10 rows and row 6 give 47.
     */
    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        if (!PlayerSettings.getInstance().isEnded()) {
            if ((this.isPlayable()) || (this.playbackService == null)) {
                return;
            }
            PlayerSettings settings = PlayerSettings.getInstance();
            if (settings == null) {
                return;
            }
            final int currentHistoryIndex = settings.getHistoryIndex();
            if (listAdapter != null) {
                this.currentPosition = currentHistoryIndex
                        - listAdapter.getCount() + position + 1;
            }
            // currentPosition and selectedRow change even when the tapped row is already the
            // current track; only a different track clears the view and calls selectTrack.
            this.selectedRow = position;
            
            if (currentTrack != null
                    && currentTrack.index != this.currentPosition
                    && listAdapter != null) {
                PlayerSettings.getInstance().setActive(true);
                initData();
                listAdapter.selectTrack(v, position, this.currentPosition);
            }
        }
    }
    
    @Override
    public void onScroll(
            AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
    
    /**
     * Only a finger drag sets the flags; a fling or the idle state leaves them as they are, so the
     * list keeps following new tracks until it is touched.
     */
    @Override
    public void onScrollStateChanged(
            AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            this.userScrolled = true;
            this.userScrollEnded = true;
        }
    }
    
    /**
     * Does the work queued by the flags on each post and clears each flag after its step. The
     * order is: background, album name, play/pause level, track texts and list selection, artwork
     * reload for locked, seek bar, then list refresh and the playing row's time.
     */
    @Override
    public void run() {
        if (this.backgroundChanged) {
            Logger.debug("mIsBackgroundChange is true", this);
            this.backgroundChanged = false;
            if (this.interactive) {
                this.setBundleNameText( this.channelName );
            }
            // History tracks get a fixed image, and backgroundLoaded goes false so that the next
            // channel track reloads the channel background.
            if (this.currentTrack != null && this.currentTrack.isHistory) {
                Logger.debug("mCurrentTrackInfo.isHistoryTrack - mBgImageView.setBackgroundResource(0)", this);
                this.backgroundImage.setImageDrawable(getResources().getDrawable(
                        R.drawable.history_background_ico ));
                AnimationBaseActivity.bindClickListener( backgroundImage );
                this.backgroundLoaded = false;
            } else {
                backgroundChannel();
                // Set even when backgroundChannel returned early.
                this.backgroundLoaded = true;
            }
        }
        if (this.currentTrack != null) {
            TextView albumName = (TextView) findViewById(R.id.albumName);
            if (albumName != null) {
                albumName.setText( this.currentTrack.album );
            }
        }
        if (this.seekPending) {
            setPlayPauseLevel(selectedIndex);
            this.seekPending = false;
        }
        if (this.trackInfoUpdated) {
            Logger.debug("mTrackInfoViewUpdate is true", this);
            this.updateTrackTexts(this.currentTrack);
            this.updateArtwork();
            
            // List upkeep happens only in list mode and only when isPlayable() is false.
            if (!this.interactive && !this.isPlayable()) {
                if (listAdapter != null && this.currentTrack != null) {
                    if (!this.currentTrack.isHistory) {
                        // The items are refreshed only when the tapped row was not already the
                        // last one. selectedRow then returns to -1, meaning no row is selected.
                        if (selectedRow != (listAdapter.getCount() - 1)) {
                            listAdapter.advance();
                        }
                    }
                    selectedRow = -1;
                    listAdapter.notifyDataSetChanged();
                }
                // Without user scrolling the newest row is selected. After a scroll that has not
                // ended, only channel tracks pull the list back. Once userScrollEnded is true the
                // selection stays where the user left it.
                if (!this.userScrolled) {
                    listView.setSelection( this.listAdapter.getCount() - 1 );
                } else {
                    if (!this.userScrollEnded) {
                        if(this.currentTrack != null && !this.currentTrack.isHistory) {
                            listView.setSelection(
                                    this.listAdapter.getCount() - 1 );
                        }
                    }
                }
            }
            this.trackInfoUpdated = false;
        }
        if (this.locked) {
            this.updateArtwork();
            this.locked = false;
        }
        if (this.trackSnapshotPending) {
            this.refreshSeekBar();
            this.trackSnapshotPending = false;
        }
        if (this.listAdapter != null) {
            if (this.trackChanged) {
                if (!this.interactive) {
                    listAdapter.notifyDataSetChanged();
                    setListNameText(getResources().getString(
                                R.string.HISTORY_LIST_TITLE_TXT ));
                    // When idle, onReady scrolls to the last row and the error code is reset to
                    // -1.
                    if (this.isIdle()) {
                        onReady();
                        PlayerSettings.getInstance().setErrorCode(-1);
                    }
                }
                this.trackChanged = false;
            }
            if (this.pendingRefresh) {
                if (this.mTrackInfo != null) {
                    // In the active state the playing row is the first child. Otherwise the child
                    // is count - (historyIndex - adapter count) - first visible - 1; count 47,
                    // history index 50, 10 rows and first visible 3 give child 3. getChildAt
                    // returns null when that row is off screen.
                    if (isStateActive()) {
                        listAdapter.setPlayingView(listView.getChildAt(0));
                    } else {
                        int itemIndex = this.mTrackInfo.count
                                - (PlayerSettings.getInstance().getHistoryIndex()
                                - listAdapter.getCount())
                                - listView.getFirstVisiblePosition()
                                - 1;
                        listAdapter.setPlayingView( listView.getChildAt(itemIndex));
                    }
                    listAdapter.setTitle(this.lastText);
                }
                this.pendingRefresh = false;
            }
        }
    }


    /**
     * Ignores a null or recycled bitmap; otherwise it wraps the bitmap with
     * AnimationBaseActivity.cacheBitmap and shows it cropped to fill the view, like the
     * cached-bitmap branch of backgroundChannel.
     */
    public void setChannelBackground(Bitmap bitmap) {
        //if image loaded successfully
        if (bitmap != null && !bitmap.isRecycled()) {
            this.channelBackgroundHolder = AnimationBaseActivity.cacheBitmap( bitmap );
            this.backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.backgroundImage.setImageDrawable(
                    new BitmapDrawable(this.channelBackgroundHolder.getBitmap()));
        }
    }
    
    /**
     * The placeholder is loaded even when the switcher is missing. Otherwise it goes into the
     * displayed child and the hidden child is emptied, the same slot rule that updateArtwork
     * follows.
     */
    public void setDefaultArtwork() {
        ensureDefaultArtwork();
        if (this.imageSwitcher == null) {
            return;
        }
        if (this.imageSwitcher.getDisplayedChild() == 0) {
            this.leftImage.setImageBitmap(null);
            this.leftImage.setImageDrawable(null);
            this.leftImage.setBackgroundDrawable(null);
            this.leftImage.setImageBitmap( this.defaultArtwork );
            this.rightImage.setImageBitmap(null);
            this.rightImage.setImageDrawable(null);
            this.rightImage.setBackgroundDrawable(null);
        } else if (this.imageSwitcher.getDisplayedChild() == 1) {
            this.rightImage.setImageBitmap(null);
            this.rightImage.setImageDrawable(null);
            this.rightImage.setBackgroundDrawable(null);
            this.rightImage.setImageBitmap( this.defaultArtwork );
            this.leftImage.setImageBitmap(null);
            this.leftImage.setImageDrawable(null);
            this.leftImage.setBackgroundDrawable(null);
        }
    }

    /**
     * The my-channel image first gets the home background colour and any other image gets no
     * background. The decoded bitmap then replaces that background, so the colour remains only
     * when decoding returns null.
     */
    public void setBackgroundImage(int imageId) {
        if (backgroundImage != null) {
            if (imageId == R.drawable.mych_bg_ico) {
                backgroundImage.setBackgroundResource(R.color.home_bg_color);
            } else {
                backgroundImage.setBackgroundDrawable(null);
            }
            
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPurgeable = true;
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    imageId, opts);
            if (bitmap != null) {
                BitmapDrawable background = new BitmapDrawable(bitmap);
                if (background != null) {
                    backgroundImage.setBackgroundDrawable(null);
                    backgroundImage.setBackgroundDrawable(background);
                }
            }
            BrowserLog.logMessage("[ActivityHome] setBackgroundImage"
                    + " --> Using resource id " + imageId);
        }
    }

    /**
     * Stores the dispatcher that receives every post from this view. The transport buttons go to
     * clickListener; the dislike, library, infinity and share buttons to actionClickListener; the
     * shortcut to shortcutClickListener; and three areas to touchListener.
     */
    @Override
    public final void setEventListener(EventDispatcher listener) {
        this.eventListener = listener;
        ((ImageButton) findViewById( R.id.zbutton_previous )
                ).setOnClickListener(clickListener);
        this.playPauseButton.setOnClickListener(clickListener);
        ((ImageButton) findViewById( R.id.zbutton_next )
                ).setOnClickListener(clickListener);
        ((SeekBar) findViewById(R.id.zseekbar)
                ).setOnSeekBarChangeListener( this );
        ((ImageButton) findViewById(R.id.zbutton_dislike)
                ).setOnClickListener( actionClickListener );
        ((ImageButton) findViewById(R.id.zbutton_add_mylibrary)
                ).setOnClickListener(actionClickListener);
        ((ImageButton) findViewById(R.id.zbutton_infinity)
                ).setOnClickListener(actionClickListener);
        ((ImageButton) findViewById(R.id.zbutton_share)
                ).setOnClickListener(actionClickListener);
        (findViewById(R.id.actionbar_shortcut_player)
                ).setOnClickListener(shortcutClickListener);
        (findViewById(R.id.player_main)
                ).setOnTouchListener( touchListener);
        (findViewById(R.id.playerartwork)
                ).setOnTouchListener(touchListener);
        (findViewById(R.id.Player_track_info)
                ).setOnTouchListener( touchListener);
    }

    public void setHandler(Handler handler) {
        this.artworkHandler = handler;
    }

    /** Handler for action button clicks. */
    final View.OnClickListener actionClickListener = new ActionButtonClickListener(this);
    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor hands it to artworkCache.
     */
    ResultListener trackActionListener = new PlayerImageLoadedCallback(this);
    /** Handler for the action bar shortcut button. */
    View.OnClickListener shortcutClickListener = new ErrorAwareClickListener(this);
    /**
     * Looked up by a field initializer, which runs after the superclass constructor returns and
     * before the constructor body.
     */
    final View loadingBar = findViewById(R.id.actionbar_loading);
    /**
     * Passed to the presenter in initialize; destroy sets it to null.
     */
    ResultListener listListener = new ImageResponseCallback(this);

    private final View.OnClickListener clickListener = new TransportClickListener(this);
    /**
     * Shared by the marquees and the touch areas; like the other initializers, it exists before
     * the constructor body uses it.
     */
    private final View.OnTouchListener touchListener = new PlayerChannelTouchListener(this);

    /**
     * Final, so it is assigned exactly once, in the constructor; bindListAdapter shows it and
     * hideChannelList hides it.
     */
    private final TextView separatorView;

    /**
     * True after a channel background has been set up and false after a history one;
     * updateBackgroundState checks it against the track's kind.
     */
    private boolean backgroundLoaded;

    /**
     * listener must not be null, because the channel image is requested from it at once for
     * channelGuid; the method is synchronized on this view.
     */
    public synchronized void setListner( ChannelListener listener ) {
        this.channelListener = listener;
        this.channelListener.loadChannelImage( this.channelGuid );
    }

}
