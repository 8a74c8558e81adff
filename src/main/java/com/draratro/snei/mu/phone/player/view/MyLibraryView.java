/*
 * Drives a music player screen that switches between a playback view (artwork, track text,
 * transport buttons) and a playing-list view inside one ViewSwitcher, with the interactive flag
 * true while the playback view shows. Player callbacks such as onTrackChanged and onPlaybackEvent
 * record what changed in pending flags and fields, then post this object to eventListener; run
 * later reads those flags, redraws the matching parts and clears them. The expected order is
 * construction, setEventListener to wire the click, touch and scroll listeners, then refresh,
 * which builds the list presenter through initializeAdapters before initializePlayback reads the
 * service state. onRelease unwires the same listeners and drops eventListener, and releaseViews
 * and destroy free bitmaps and drawables. Repeat and shuffle modes are written to SettingsManager
 * and read back from it when their icons are drawn.
 */
package com.draratro.snei.mu.phone.player.view;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MenuItem;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.appbase.AppErrorType;
import com.draratro.snei.mu.phone.fw.appbase.ImageSlot;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.appbase.SolsMusicBaseActivity;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.transitionanimation.AnimationBaseActivity;
import com.draratro.snei.mu.phone.player.adapter.EmptyAdapter;
import com.draratro.snei.mu.phone.player.adapter.TrackListAdapter;
import com.draratro.snei.mu.phone.player.appwidget.WidgetController;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.cache.TrackCursorManager;
import com.draratro.snei.mu.phone.player.cache.PlayerTrackInfo;
import com.draratro.snei.mu.phone.player.controller.PlayerEvent;
import com.draratro.snei.mu.phone.player.controller.ProgressState;
import com.draratro.snei.mu.phone.player.listener.EventDispatcher;
import com.draratro.snei.mu.phone.player.presenter.PlayerPresenter;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.player.service.PlayerServiceConnection;
import com.draratro.snei.mu.phone.player.util.PlayerMarqueeView;
import com.draratro.snei.mu.phone.player.util.ReflectionImageUtil;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

/**
 * Handles clicks on its own buttons and item clicks on the playing list, and overrides run so that
 * posting this object applies the pending redraws.
 */
public class MyLibraryView 
extends PlayerView 
implements View.OnClickListener, AdapterView.OnItemClickListener
{
  /**
   * Set only in initializeAdapters, by casting the presenter's adapter. It stays null until then,
   * and the list code checks it before use.
   */
  private TrackListAdapter playlistAdapter = null;
  public MenuItem menuItem;
  /**
   * Takes the values 0, 1 and 2. It is the level of repeatDrawable. Value 2 makes playNext and
   * playPrevious wrap around the list. Value 1 makes playNext(true) replay the last track instead
   * of stopping.
   */
  int repeatMode;
  /**
   * Mirrors the shuffle setting whenever the shuffle button, setShuffleState or initializePlayback
   * writes it.
   */
  private boolean isShuffleOn;
  /**
   * Copied from TrackCursorManager.type. It selects the list title in showListView, the album
   * marquee text in displayTrackInfo, and the search titles in run.
   */
  private int listType = 0;
  /**
   * Copied from the PlayerSettings buffer size in initializeAdapters. It bounds next and previous
   * wrapping and is the total in the track-number text.
   */
  int trackCount;
  /**
   * These four flags are set through the setUpdate methods and consumed, then cleared, by run.
   */
  private boolean repeatUpdatePending = false;
  private boolean shuffleUpdatePending = false;
  private boolean infoUpdatePending = false;
  private boolean progressUpdatePending = false;
  /**
   * Both drawables are drawn by level: repeatDrawable by repeatMode, shuffleDrawable by 0 (off) or
   * 1 (on).
   */
  private Drawable repeatDrawable = null;
  private Drawable shuffleDrawable = null;
  /**
   * Reread from SettingsManager each time setIconShuffle runs. It picks the branch of the shuffle
   * button, and in initializePlayback it forces repeatMode 2.
   */
  private boolean isShuffle = false;
  /**
   * Set from outside through setIsCloud. It chooses the list row layout, whether the
   * add-to-library buttons show while offline, and whether rows show the artist.
   */
  private boolean isCloud = false;
  boolean listNeedsRefresh = false;
  /**
   * Set when the user starts a touch scroll and reset each time the list opens. While set,
   * playNext does not post a selection reset over the user's scroll.
   */
  private boolean isScrolled = false;
  private int screenWidth = 0; 
  /**
   * Recycled by setArtwork once real artwork is shown, and by releaseViews. ensureDefaultArtwork
   * reloads it when it is null or recycled.
   */
  private Bitmap defaultArtwork = null;
  private WidgetController widgetManager = null;
  public Application application = null;
  private final ResultListener itemListener = new LibraryImageObserver(this);
  private final ResultListener artworkListener = new PlayerImageObserver(this);
  private final View.OnTouchListener touchListener = new MyLibraryTouchListener(this);
  /**
   * Resolved during field initialization, which Java runs right after the super constructor
   * returns. The lookup therefore relies on the views the super constructor set up.
   */
  final View loadingView = (View)findViewById(R.id.actionbar_loading);
  /**
   * Posted to eventListener when a TRACK_PLAY_COMPLETE event arrives.
   */
  private Runnable playCompleteRunnable = new MyLibraryUpdateRunnable(this);
  private final TextView listNameView; 
  private final TextView actionbarSeparator;
  /**
   * Background of the function belt while an album list (type 2) shows with its add button.
   * destroy clears its callback.
   */
  BitmapDrawable listTabBelt;
  
  /**
   * Builds the playback screen in its starting state. The marquees, list, artwork views and
   * buttons are looked up first, then the icons and default artwork are drawn, and the controller
   * stays hidden.
   */
  public MyLibraryView(final Application app)
  {
    super(app, R.layout.player_mylibrary_player);
    this.application = app;
    ensureBackground();
    AnimationBaseActivity.bindClickListener(this.backgroundImage);
    QriocityMusicApplication.createBitmapItemFromView(this.backgroundImage);
    // Text color shared by the three marquees.
    final int color = this.getResources().getColor(R.color.basic_black);
    // Screen width in pixels, read from the default display.
    final WindowManager windowManager = (WindowManager)app.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics metrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(metrics);
    this.screenWidth = metrics.widthPixels;    
    widgetManager = WidgetController.createController(this.application.getApplicationContext());
    this.albumMarquee = ((PlayerMarqueeView)this.findViewById(R.id.ztext_bundle_name));
    // Each marquee is 20 px narrower than the screen; for example, a 720 px screen gives a 700 px
    // marquee.
    this.albumMarquee.init(app.getApplicationContext(), this.getResources().getDimensionPixelSize(R.dimen.album_text_size), this.screenWidth-20, color, marqueeListener, touchListener);
    this.titleMarquee = ((PlayerMarqueeView)this.findViewById(R.id.ztext_track_title));
    this.titleMarquee.init(app.getApplicationContext(), this.getResources().getDimensionPixelSize(R.dimen.title_text_size), this.screenWidth-20, color, marqueeListener, touchListener);
    this.artistMarquee = ((PlayerMarqueeView)this.findViewById(R.id.ztext_artist_name));
    this.artistMarquee.init(app.getApplicationContext(), this.getResources().getDimensionPixelSize(R.dimen.artist_text_size), this.screenWidth-20, color, marqueeListener, touchListener);
    this.listNameView = (TextView)this.findViewById(R.id.list_name);
    this.actionbarSeparator = (TextView)this.findViewById(R.id.acionbar_separator);
    this.listView = ((PlayerListView)this.findViewById(R.id.playing_list));
    this.listView.setVerticalFadingEdgeEnabled(true);
    this.findViewById(R.id.ztrack_no).setVisibility(View.VISIBLE);
    // Must run before setDefaultArtwork, because it assigns imageSwitcher, leftImage and
    // rightImage, which that method checks.
    this.initArtworkViews();
    this.repeatDrawable = this.getResources().getDrawable(R.drawable.player_repeat_level);
    this.extraButton = (ImageButton)this.findViewById(R.id.zbutton_repeat);
    this.shuffleDrawable = this.getResources().getDrawable(R.drawable.player_shuffle_level);
    this.shortcutButton = (ImageButton)this.findViewById(R.id.zbutton_shuffle);
    this.expandButton = (ImageButton)this.findViewById(R.id.zbutton_add_mylibrary_list);
    // The playback view shows first, so the shortcut icon drawn just below is the "open list"
    // icon.
    this.interactive = true;
    this.findViewById(R.id.controller).setVisibility(View.GONE);
    this.listTabBelt  = new BitmapDrawable(this.loadBitmap(R.drawable.list_tab_belt_ico));
    this.updateShortcutIcon();
    setDefaultArtwork();
    hideControllerIfShown();
    Logger.debug("In Constructor",this);
    // Resets the seek bar, times and track text to their unknown values (-1 and empty) until the
    // service reports real ones.
    initializeView();
  }

  /**
   * Same choice as the previous-button branch of onClick, but without the blockUserOperation and
   * isPlayable guard.
   */
  final void onPreviousPressed()
  {
    // Restart the current track when it has played long enough or there is nothing before it
    if(currentPosition < 1 && repeatMode != 2 || 
        this.mTrackInfo.position >= 1000L)
      playPrevious(true);
    else
    {
      // Stepping back: clear the shown info and switch the artwork before asking the service for
      // the earlier track.
      this.initializeView();
      showPreviousImage();
      playPrevious(false);
    }
  }

  /**
   * Restores the playback-screen chrome: it hides the loading view, sets the shortcut icon and
   * chooses which action buttons are visible.
   */
  private void showPlayerInfo()
  {
    this.interactive = true;
    this.loadingView.setVisibility(View.INVISIBLE);
    // Static flag that showListView sets to true and this method sets back to false.
    SolsMusicBaseActivity.sMeteringWarningShown = false;
    updateShortcutIcon();
    this.findViewById(R.id.function_belt).setBackgroundDrawable(null);
    this.findViewById(R.id.function_belt).setVisibility(View.VISIBLE);
    // Offline mode hides the infinity and share buttons and the whole function belt.
    if(SettingsManager.isOfflineMode(this.getContext())){
      this.findViewById(R.id.zbutton_infinity).setVisibility(View.GONE);
      this.findViewById(R.id.function_belt).setVisibility(View.GONE);
      this.findViewById(R.id.zbutton_share).setVisibility(View.GONE);
    }else{
      this.findViewById(R.id.zbutton_infinity).setVisibility(View.VISIBLE);
      this.findViewById(R.id.zbutton_share).setVisibility(View.VISIBLE);
    }
    this.findViewById(R.id.zbutton_add_mylibrary_list).setVisibility(View.GONE);
    // Cloud playback always shows the add-to-library button. Otherwise it shows only while online.
    if(this.isCloud) {
      this.findViewById(R.id.zbutton_add_mylibrary).setVisibility(View.VISIBLE);
    } else {
      if (SettingsManager.isOfflineMode(this.getContext())){
        this.findViewById(R.id.zbutton_add_mylibrary).setVisibility(View.GONE);
        this.findViewById(R.id.zbutton_add_mylibrary).setVisibility(View.GONE);
      }else{
        this.findViewById(R.id.zbutton_add_mylibrary).setVisibility(View.VISIBLE);
        this.findViewById(R.id.zbutton_add_mylibrary).setVisibility(View.VISIBLE);
      }
    }

    this.actionbarSeparator.setVisibility(View.GONE);
    
    // Called after setIconRepeat because setIconShuffle may hide the repeat button again when
    // shuffle is on.
    this.setIconRepeat();
    this.setIconShuffle();
  }

  /**
   * Switches to the list only when an adapter exists and reports canPlay. Otherwise nothing
   * changes, and interactive stays true.
   */
  private void showListAnimated()
  {
    Logger.debug("showListAnim",this);
    if((this.playlistAdapter != null) && (this.playlistAdapter.canPlay())){
      this.startMarquees();
      // Sets interactive to false before the animations start, so the shortcut icon and later run
      // calls treat the list as shown.
      this.showListView();
      ((ViewSwitcher)this.findViewById(R.id.switcher)).showNext();
      this.fadeOutView(R.id.ztrack_info,200);
      this.fadeOutView(R.id.block3,200);
      this.animateShrink();
      this.setActionBarBelt();
      this.fadeInView(R.id.player_list_layout);
    }
  }

  /**
   * Draws the shortcut button for the current screen: the playing-list icon while the player
   * shows, the back-to-player icon while the list shows.
   */
  private void updateShortcutIcon()
  {
    Drawable d ;
    if(!this.interactive) {
      d = this.getResources().getDrawable(R.drawable.com_back_to_pb_for_list_normal_ico);
    } else {
      d = this.getResources().getDrawable(R.drawable.com_playing_list_normal_ico);
    }
    
    View shortcut = this.findViewById(R.id.actionbar_shortcut_player);
    ImageView v = null;
    // If the view is not an ImageView, the icon is left unchanged.
    if(shortcut instanceof ImageView) {
      v = (ImageView)shortcut;
    }

    if(v != null) {
      v.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_holo));
      // Clears the previous image before the new drawable is set.
      v.setImageResource(0);
      v.setImageDrawable(d);
    }
  }

  /**
   * hasSeekBar tracks whether the controller bar is visible. The hide timer is cancelled only when
   * the bar was actually showing.
   */
  final void hideControllerIfShown()
  {
    if(this.hasSeekBar) {
      this.hasSeekBar = false;
      this.findViewById(R.id.controller).setVisibility(View.GONE);
      cancelHideTimer();
    }
  }

  /**
   * Shows the controller bar and starts the timer that hides it again. refreshIfVisible restarts
   * that timer.
   */
  final void showController()
  {
    this.hasSeekBar = true;
    this.findViewById(R.id.controller).setVisibility(View.VISIBLE);
    this.startHideTimer();
  }

  /**
   * Prepares the list screen: it attaches and refreshes the adapter, merges the track cursors,
   * sets the list title and belt, and scrolls to the playing row.
   */
  private void showListView()
  {
    this.loadingView.setVisibility(View.VISIBLE);
    this.loadingView.setBackgroundResource(R.color.bg_color);
    SolsMusicBaseActivity.sMeteringWarningShown = true;
    this.interactive = false;
    String listName = "";
    Logger.debug("List Adapter Null :" + listView.getAdapter(),this);
    // The adapter is reattached and refreshed every time the list opens, so rows reflect the
    // latest cursor.
    if((this.listView != null) && (this.playlistAdapter != null)) {
      this.listView.setAdapter(this.playlistAdapter);
      this.playlistAdapter.refresh();
      Logger.debug("List Adapter Not Null :" + listView.getAdapter(),this);
    }

    this.updateShortcutIcon();
    if(this.application != null) {
      TrackCursorManager cursorManager = TrackCursorManager.getInstance(this.application.getApplicationContext());
      cursorManager.mergeCursors();
    }
    // Title by list type. For example, type 4 formats the current artist into the all-songs
    // string, and types 9 and 11 format the genre name, fetching it from the service when it is
    // not yet set. Any other type gives an empty title.
    switch (this.listType)
    {
    case 2: 
      if(this.currentTrack != null)
        listName = this.currentTrack.album;

      break;
    case 3: 
      listName = this.collectionName;
      break;

    case 9:
      listName = getResources().getText(R.string.DEFERRED_TITLE_TOP_SONGS_TXT).toString();
      if(this.genreName == null && playbackService !=null){
          this.genreName = this.playbackService.getGenreName();
      }
      listName = String.format(listName,this.genreName);
      break;

    case 13: 
      listName = this.collectionName;
      break;

    case 4: 

      listName = this.currentTrack.artist;
      String text = this.getResources().getString(R.string.PLAYINGLIST_SONG_ARTIST_ALLSONGS_TXT);
      listName = String.format(text, new Object[] { listName });
      break;

    case 5:
      listName = getResources().getString(R.string.PLAYINGLIST_SONGSLIST_TXT);
      break;

    case 10:
      listName = getResources().getText(R.string.YOU_MIGHT_LIKE_TXT).toString();
      break;

    case 11:
      listName = getResources().getText(R.string.DEFERRED_TITLE_TOP_SONGS_TXT).toString();
      if(this.genreName == null && playbackService !=null){
          this.genreName = this.playbackService.getGenreName();
      }
      listName = String.format(listName,this.genreName);
      break;

    default:
      listName = "";
      break;
    }

    // The belt with the add-to-library button shows only for album lists (type 2), and for
    // non-cloud lists only while online.
    if(this.listType == 2)
    {
      if(isCloud){
        this.findViewById(R.id.function_belt).setBackgroundDrawable(listTabBelt);
        this.findViewById(R.id.function_belt).setVisibility(View.VISIBLE);
        this.findViewById(R.id.function_belt).bringToFront();
        this.findViewById(R.id.zbutton_add_mylibrary_list).setVisibility(View.VISIBLE);
        this.findViewById(R.id.zbutton_add_mylibrary_list).bringToFront();
        // Both -1 values are MATCH_PARENT, so the list fills its parent in every branch.
        this.listView.setLayoutParams(new LinearLayout.LayoutParams(-1,-1));
      }else {
        if(!SettingsManager.isOfflineMode(this.application.getApplicationContext())){
          this.findViewById(R.id.function_belt).setBackgroundDrawable(listTabBelt);
          this.findViewById(R.id.function_belt).setVisibility(View.VISIBLE);
          this.findViewById(R.id.function_belt).bringToFront();
          this.findViewById(R.id.zbutton_add_mylibrary_list).setVisibility(View.VISIBLE);
          this.findViewById(R.id.zbutton_add_mylibrary_list).bringToFront();
          this.listView.setLayoutParams(new LinearLayout.LayoutParams(-1,-1));
        } else{
          this.findViewById(R.id.function_belt).setVisibility(View.GONE);
          this.findViewById(R.id.zbutton_add_mylibrary_list).setVisibility(View.GONE);
          this.listView.setLayoutParams(new LinearLayout.LayoutParams(-1,-1));
        }
      }
    }else{
      this.findViewById(R.id.function_belt).setVisibility(View.GONE);
      this.findViewById(R.id.zbutton_add_mylibrary_list).setVisibility(View.GONE);
      this.listView.setLayoutParams(new LinearLayout.LayoutParams(-1,-1));
    }
    
    // These buttons belong to the playback screen and are hidden while the list shows.
    this.findViewById(R.id.zbutton_add_mylibrary).setVisibility(View.GONE);
    this.findViewById(R.id.zbutton_infinity).setVisibility(View.GONE);
    this.findViewById(R.id.zbutton_share).setVisibility(View.GONE);
    
    this.isScrolled = false;
    this.listNameView.setText(listName);
    // The list title shows the current playback position formatted as time.
    this.playlistAdapter.setTitle(formatTime(this.mTrackInfo.position));
    // Scrolls the list so the playing row is selected.
    this.listView.setSelection(this.currentPosition);
    this.listView.setFocusableInTouchMode(false);
    this.listView.requestFocus();
    
  }

  /**
   * Reloads the placeholder bitmap when setArtwork or releaseViews has recycled it.
   */
  private void ensureDefaultArtwork() {
    if(this.defaultArtwork == null || this.defaultArtwork.isRecycled()) {
      this.defaultArtwork = this.loadBitmap(R.drawable.playback_default_album_img_ico);
    }
  }

  private void ensureBackground() {
    if(this.backgroundImage != null) {
      this.backgroundImage.setBackgroundResource(R.drawable.default_bg_ico);
    }
  }
  
  /**
   * Same toggle as the shortcut case in onClick. It does nothing without an eventListener. After
   * switching, it marks play state, progress and info as pending and posts run so the new screen
   * is redrawn.
   */
  public void togglePlayerAndList()
  {
    if(this.eventListener != null) {
      this.hideControllerIfShown();
      if(!this.interactive) {
        this.showPlayerAnimated();
      } else {
        this.showListAnimated();
      }

      this.seekPending = true;
      this.setUpdateProgress(true);
      this.setUpdateInfo(true);
      this.eventListener.post(this);
    }
  }

  /**
   * Moves to the track after currentTrack. If the next index reaches trackCount, repeatMode
   * decides: 2 wraps to 0 and plays; 1 with clearList replays the same track; otherwise the player
   * stops at index 0 through initTrack without playing. For example, with 10 tracks and index 9,
   * the next index is 10 and triggers those rules.
   */
  void playNext(boolean clearList) {
    if(this.playbackService != null && this.currentTrack != null) {
      this.currentPosition = this.currentTrack.index;
      ++this.currentPosition;
      if(currentPosition >= trackCount ) {
        if(repeatMode == 2){
            this.currentPosition = 0;
            // Blocks the previous and next buttons until onTrackChanged reports the new track.
            this.blockUserOperation = true;
            this.playbackService.play(this.currentPosition);
        } else {
          if(clearList && repeatMode == 1){
            --this.currentPosition;
            this.blockUserOperation = true;
            this.playbackService.play(this.currentPosition);
          } else {
            this.currentPosition = 0;
            this.playbackService.initTrack(this.currentPosition);
            // Only while the list shows and the user has not scrolled: the selection is reset on
            // the list through a posted runnable.
            if(!this.interactive && !this.isScrolled){
              Logger.debug("onPlayNext : isScrolled : " + this.isScrolled,this);
              if(this.eventListener != null) {
                this.eventListener.post(new ResetSelectionRunnable(this));
              }

            }

          }
        }
      } else {
        this.blockUserOperation = true;
        this.playbackService.play(this.currentPosition);
      }

    }

  }

  /**
   * Chooses the index to play. The index is decremented only when the position is under 1000,
   * because && skips the decrement otherwise. Below 0 it wraps to the last track when repeatMode
   * is 2, else it stays at 0. For example, at index 0 with position 500, repeatMode 2 and 10
   * tracks, index 9 is played.
   */
  private void playPrevious(boolean resetList) {
    int playingIndex = this.currentPosition;
    if(this.mTrackInfo.position < 1000L && --playingIndex < 0){
      if(repeatMode == 2){
        playingIndex = this.trackCount - 1;
      }else{
        playingIndex = 0;
      }
    }

    Logger.debug("onClickPrevButton : Current Index :" + this.currentPosition,this);
    // Same index with resetList seeks to the start, and resumes if the state was paused
    // (selectedIndex 1), instead of reloading the track.
    if(playingIndex == this.currentPosition && resetList) {
      playbackService.seek(0);
      if(selectedIndex == 1) {
        setSelectedIndex(0);
        playbackService.resume();
      }
    } else {
      this.currentPosition = playingIndex;
      this.blockUserOperation = true;
      playbackService.play(this.currentPosition);
    }
  }

  /**
   * On API 14 and above, with no permanent menu key and a display height under 854 px (for example
   * 800), it uses the small-device layout. Otherwise the given id is returned unchanged.
   */
  @Override
  protected int getLayoutId(Application app, int layoutId) {
	  if(android.os.Build.VERSION.SDK_INT >= 14) {
		  if(!ViewConfiguration.get(app).hasPermanentMenuKey()) {
			  Point size = new Point();
		       ((WindowManager)app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
		       int width = size.x; 
		       int height = size.y;

		       if(height < 854){
		        layoutId = R.layout.player_mylibrary_for_small_device_mdpi;
		      }
		  }
	  }
	  
    return layoutId;
  }

  public void setMenuItem(MenuItem ptr) 
  {
    this.menuItem = ptr;
  }

  /**
   * A new track has started: store it and its index, unblock the transport buttons, and post run
   * to redraw the info.
   */
  @Override
  public void onTrackChanged(PlayerTrackInfo info) 
  {
    super.onTrackChanged(info);
    Logger.debug("onTrackChange",this);
    this.setUpdateInfo(true);
    this.setTrackInfo(info);
    this.blockUserOperation = false;
    if(this.eventListener != null) {
      this.eventListener.post(this);
    }

  }

  /**
   * Reacts only when info is null or its count equals currentPosition, so events for other tracks
   * are ignored.
   */
  @Override
  public void onPlaybackEvent(ProgressState info, PlayerEvent event) {
    super.onPlaybackEvent(info, event);
    if(info == null || currentPosition == info.count) {
      if(PlayerEvent.ERROR.equals(event)) {
        this.setPlayState(1105);
        Logger.debug("notifyPlaybackProgress PLAY_MODE_ERROR : Play/Pause state : " + this.selectedIndex,this);
      } else if(PlayerEvent.PLAYBACK_END.equals(event)) {
        // Passing true lets repeat-one replay the track that just ended.
        this.playNext(true);
        if(this.eventListener != null) {
          this.eventListener.post(this);
        }
      } else if(PlayerEvent.PLAYBACK_STARTED.equals(event)) {
        PlayerSettings.getInstance().setActive(false);
        this.setPlaybackInfo(info);
        // selectedIndex 0 means playing and 1 means paused; it is also the level of the play/pause
        // drawable.
        this.setSelectedIndex(0);
        Logger.debug("notifyPlaybackProgress PLAYBACK_STARTED : Play/Pause state : " + this.selectedIndex,this);
        this.pendingRefresh = true; 
        if(info != null) {
          this.lastText = formatTime(info.position);
        }

      } else if(PlayerEvent.PLAYBACK_RESUMED.equals(event)) {
        this.setSelectedIndex(0);
        Logger.debug("notifyPlaybackProgress PLAYBACK_RESUMED : Play/Pause state : " + this.selectedIndex,this);
      } else if(PlayerEvent.PLAYBACK_PAUSED.equals(event)) {
        this.setSelectedIndex(1);
        if(this.eventListener != null) {
          this.eventListener.post(this);
        }
      } else if(PlayerEvent.TRACK_INFO_NOT_READY.equals(event)) {
        this.setDefaultTrack();
        this.setDefaultPlayback();
        Logger.debug("notifyPlaybackProgress TRACK_INFO_NOT_READY : Play/Pause state : " + this.selectedIndex,this);
      } else if(PlayerEvent.PLAYBACK_PROGRESS.equals(event)) {
        PlayerSettings.getInstance().setActive(false);
        // Progress is shown only after refresh has set trackInfoListening.
        if(this.trackInfoListening) {
          this.blockUserOperation = false;
          this.setUpdateProgress(true);
          this.setPlaybackInfo(info);
          this.pendingRefresh = true;
          if(info!= null){
            this.lastText = formatTime(info.position);
          }
          if(this.eventListener != null) {
            this.eventListener.post(this);
          }
        }
      } else if(PlayerEvent.TRACK_PLAY_COMPLETE.equals(event)) {
        // This sets the active flag that PLAYBACK_STARTED and PLAYBACK_PROGRESS clear again.
        // initializePlayback posts showSeekThumbTask only while it is clear.
        PlayerSettings.getInstance().setActive(true);
        if(this.eventListener != null) {          
          this.eventListener.post(this.playCompleteRunnable);
        }
        Logger.debug("notifyPlaybackProgress TRACK_PLAY_COMPLETE : Play/Pause state : " + this.selectedIndex,this);
      }

    }

  }

  /**
   * With an empty buffer there is nothing to play: the controller is asked to finish, and a
   * background error broadcast is sent unless playback is already finished. Otherwise adapters are
   * built before initializePlayback, which sets the adapter's playing position.
   */
  @Override
  public void refresh(boolean state) {
    super.refresh(state);
    Logger.debug("notifyReady",this);
    if((PlayerSettings.getInstance().getBufferSize() == 0)){
      if(mPlayerController != null)
        mPlayerController.onFinishRequested();
      if(((PlayerSettings.getInstance().isFinished())==false)){
        Intent intent = new Intent("com.draratro.snei.mu.phone.action.BACKGROUND_ERROR");
        intent.putExtra("error", AppErrorType.NO_PLAYBACK_SONG);
        this.application.getApplicationContext().sendBroadcast(intent);
      }

    } else {
      playbackService.setPlaybackPending(true);
      initializeAdapters();
      initializePlayback();
      trackInfoListening = true;
    }
  }

  /**
   * Returns true when the list was showing and this call switched back to the player and posted a
   * redraw. Returns false when the player already showed, leaving the event to the caller.
   */
  public boolean clearReferences() 
  {
    Boolean result = Boolean.valueOf(true); 
    if(!this.interactive) {
      hideControllerIfShown();
      this.showPlayerAnimated();
      this.seekPending = true;
      this.setUpdateProgress(true);
      this.setUpdateInfo(true);
      if(this.eventListener != null) {
        this.eventListener.post(this);
      }
    } else {
      this.interactive = true;
      result =Boolean.valueOf(false);
    }

    return result.booleanValue();
  }

  /**
   * -1 marks the seek thumb, times and progress as unknown. lastText is cleared so no stale
   * position is shown.
   */
  public void initializeView() 
  {
    Logger.debug("InitializeView",this);
    this.setProgressThumb(this.seekBarThumb, (int)this.getResources().getDimension(R.dimen.seek_height_thumb_vis), (int)this.getResources().getDimension(R.dimen.seek_mergin_top_thumb_vis));
    this.showCurrentTime(-1L);
    this.showTotalTime(-1L);
    this.setProgress(-1);
    this.setDefaultPlayback();
    this.setDefaultTrack();
    this.lastText = "";
  }

  public void initPlayOrListView() {
    Logger.debug("InitView : Play/List View : " + interactive,this);
    if(this.interactive)
    {
      showPlayerInfo();
    }
    else
    {
      showPlayerAnimated();
    }
  }

  /**
   * Syncs the view with the service. States 4 and 5 post the seek-thumb task unless a track
   * selection is active. State 6 starts playback at trackStartIndex unless playback is finished.
   * Shuffle forces repeatMode 2; otherwise the stored repeat setting is used. All pending flags
   * are then set and run is posted.
   */
  public void initializePlayback() {
    if(this.playbackService != null) {
      if ((this.playbackService.getPlayState() == 5 || playbackService.getPlayState() == 4) && !PlayerSettings.getInstance().isActive() && this.eventListener != null){
        this.eventListener.post(showSeekThumbTask);
      }
      if((this.playbackService.getPlayState() == 6 ) && !PlayerSettings.getInstance().isFinished()){
        this.playbackService.play(trackStartIndex);
      }
      // setPlayState maps state 4 to selectedIndex 0 and state 5 to 1.
      this.setPlayState(this.playbackService.getPlayState());
      if(isShuffle){
        repeatMode = 2; 
        isShuffleOn = true;
      }else {
        repeatMode = SettingsManager.getRepeatMode(application.getApplicationContext());
        isShuffleOn = false;
      }
      this.setUpdateProgress(true);
      this.seekPending = true;
      this.setUpdateRepeat(true);
      this.setUpdateShuffle(true);
      this.setUpdateInfo(true);
      Logger.debug("InitializePlayback",this);
      // The playing index also goes to the adapter so the right row is highlighted.
      currentTrack = this.playbackService.getCurrentTrack();
      if(this.currentTrack != null) {
        this.currentPosition = this.currentTrack.index;
        if(this.playlistAdapter != null) {
          this.playlistAdapter.setPlayingPosition(this.currentPosition);
        }
      }

      if(this.eventListener != null) {
        this.eventListener.post(this);
      }

    }

  }

  /**
   * Undoes each listener that setEventListener wired. With eventListener null, the posts guarded
   * by a null check are skipped afterwards.
   */
  @Override
  public final void onRelease() {
    this.listView.setOnItemClickListener(null);
    this.listView.setOnScrollListener(null);
    this.seekBar.setOnSeekBarChangeListener(null);
    this.findViewById(R.id.player_main).setOnTouchListener(null);
    this.findViewById(R.id.playerartwork).setOnTouchListener(null);
    this.findViewById(R.id.Player_track_info).setOnTouchListener(null);
    this.findViewById(R.id.zbutton_next).setOnClickListener(null);
    this.findViewById(R.id.zbutton_previous).setOnClickListener(null);
    this.findViewById(R.id.zbutton_add_mylibrary).setOnClickListener(null);
    this.findViewById(R.id.zbutton_add_mylibrary_list).setOnClickListener(null);
    this.findViewById(R.id.actionbar_shortcut_player).setOnClickListener(null);
    this.findViewById(R.id.zbutton_infinity).setOnClickListener(null);
    this.findViewById(R.id.controller).setOnClickListener(null);
    this.findViewById(R.id.zbutton_share).setOnClickListener(null);
    this.playPauseButton.setOnClickListener(null);
    this.extraButton.setOnClickListener(null);
    this.shortcutButton.setOnClickListener(null);
    this.eventListener = null;
  }

  /**
   * Posts without a null check, so it must be called only between setEventListener and onRelease.
   */
  public void notifyEventListener() {
    this.eventListener.post(this);
  }

  /**
   * Reverse of showListAnimated: it restores the player chrome, switches the ViewSwitcher back and
   * fades the list out. It requires playbackSession to exist, because its adapter is reset here.
   */
  public void showPlayerAnimated() {
    Logger.debug("showPlayerAnim",this);
    this.showPlayerInfo();
    // With a hardware keyboard exposed and touch disabled, focus goes to play/pause so keys can
    // drive it.
    if((this.getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) && 
        !this.touchEnabled) {
      this.setFocusOnPlayPause();
    }

    this.playbackSession.getAdapter().resetScale();
    ((ViewSwitcher)this.findViewById(R.id.switcher)).showPrevious();
    this.fadeOutView(R.id.player_list_layout, 200);
    this.animateExpand();
    this.restoreActionBarBackground();
    this.fadeInView(R.id.block3);
    this.fadeInView(R.id.ztrack_info);
  }

  public void displayTrackInfo() {
    // An update posted before the screen let the service go finds none.
    if(this.playbackService == null) return;
    // Reads the track from the service rather than from currentTrack, then stores it as
    // currentTrack below.
    PlayerTrackInfo trackInfo = this.playbackService.getCurrentTrack();
    if(trackInfo != null) {
      Logger.debug("displayTrackInfo : Track Info : "+ trackInfo,this);
      String bundleName;
      // Album marquee text by list type: the album for type 2, the collection name for types 3 and
      // 13, formatted strings for types 4, 9 and 11, search titles for types 6 and 12, and the
      // current track's album otherwise. A null text leaves the marquee unchanged.
      switch(this.listType) {
      case 2: 
        bundleName = trackInfo.album;
        if(this.albumMarquee != null && bundleName != null) {
          this.albumMarquee.setText(bundleName);
        }
        break;
      case 3: 
        bundleName = this.collectionName;
        if(this.albumMarquee != null && bundleName != null) {
          this.albumMarquee.setText(bundleName);
        }
        break;
      case 13: 
        bundleName = this.collectionName;
        if(this.albumMarquee != null && bundleName != null) {
          this.albumMarquee.setText(bundleName);
        }
        break;
      case 4: 
        String partialValue = this.getResources().getText(R.string.PLAYINGLIST_SONG_ARTIST_ALLSONGS_TXT).toString();
        bundleName = String.format(partialValue, new Object[] { this.currentTrack.artist });
        if(bundleName != null && this.albumMarquee != null) {
          this.albumMarquee.setText(bundleName);
        }
        break;
      case 5: 
        if(this.albumMarquee != null) {
          this.albumMarquee.setText(this.getResources().getString(R.string.PLAYINGLIST_SONGSLIST_TXT));
        }
        break;
      case 6:
        TrackCursorManager cursorManager = TrackCursorManager.getInstance(application.getApplicationContext());
        // A non-empty search key shows the search-result title; otherwise the marquee is cleared.
        if(cursorManager.searchKeyValue != null && cursorManager.searchKeyValue.length() >0){
          String keyword = this.getResources().getString(R.string.SEARCH_RESULT_TITLE_TXT);
          if(this.albumMarquee != null) {
            this.albumMarquee.setText(keyword);
          }
        }else {
          if(this.albumMarquee != null) {
            this.albumMarquee.setText("");
          }
        }
       
        break;
      case 9:
        String deferTitle = this.getResources().getText(R.string.DEFERRED_TITLE_TOP_SONGS_TXT).toString();
        deferTitle = String.format(deferTitle,this.genreName);
        if(this.albumMarquee != null) {
          this.albumMarquee.setText(deferTitle);
        }
        break;
      case 10:
        if(this.albumMarquee != null) {
          this.albumMarquee.setText(this.getResources().getText(R.string.YOU_MIGHT_LIKE_TXT).toString());
        }
        break;
      case 11:
        String topSongsTitle = this.getResources().getText(R.string.DEFERRED_TITLE_TOP_SONGS_TXT).toString();
        topSongsTitle = String.format(topSongsTitle,this.genreName);
        if(topSongsTitle == null && playbackService !=null){
          topSongsTitle = this.playbackService.getGenreName();
          this.setGenreName(topSongsTitle);
        }
        if(this.albumMarquee != null) {
          this.albumMarquee.setText(topSongsTitle);
        }
        break;
      case 12:
        if(this.albumMarquee != null) {
          this.albumMarquee.setText(this.getResources().getString(R.string.SEARCH_RESULT_TITLE_TXT));
        }
        break;
      default:
        bundleName = this.currentTrack != null?this.currentTrack.album:"";
        if(this.albumMarquee != null && this.currentTrack != null && this.currentTrack.album != null) {
          this.albumMarquee.setText(bundleName);
        }
      }

      if(this.artistMarquee != null && trackInfo.artist != null){
        this.artistMarquee.setText(trackInfo.artist);
      }

      this.currentTrack = trackInfo;
      this.setTrackNo();
      if(trackInfo.title.equals("")){
        this.showTitle(this.currentTrack.title);
      }
      else{
        this.showTitle(trackInfo.title);
      }
    }
  }

  /**
   * Clearing the callback stops the drawable from holding a reference to this view after it is
   * gone.
   */
  @Override
  public void destroy() 
  {
    if(this.listTabBelt != null) {
      this.listTabBelt.setCallback((Drawable.Callback)null);
      this.listTabBelt = null;
    }
    super.destroy();
  }

  /**
   * Restarts the hide timer only while the controller bar is showing.
   */
  public void refreshIfVisible() 
  {
    if(this.hasSeekBar) {
      this.startHideTimer();
    }

  }

  /**
   * Reads the list type, builds the presenter and its adapter once, creates the artwork loader
   * once, and copies the buffer size into trackCount.
   */
  public void initializeAdapters() {
    if(this.application != null) {
      TrackCursorManager cursor = TrackCursorManager.getInstance(this.application.getApplicationContext());
      if(cursor != null) {
        listType = cursor.type;
      } 

    }
    // The presenter is built only once. Offline non-cloud playback uses the offline row layout,
    // and cloud or online playback uses the normal one. Without a mPlayerController no session is
    // created, and a later call tries again.
    if(this.playbackSession == null) 
    {
      if(this.isCloud) {
        if(this.mPlayerController != null) {
          this.playbackSession = new PlayerPresenter(this.mPlayerController, this.itemListener, R.layout.player_list_item, this);
        }
      } 
      else
      {
        if(!SettingsManager.isOfflineMode(this.application.getApplicationContext())){
          if(this.mPlayerController != null) {
            this.playbackSession = new PlayerPresenter(this.mPlayerController, this.itemListener, R.layout.player_list_item, this);
          }
        } 
        else
        {
          if(this.mPlayerController != null) {
            this.playbackSession = new PlayerPresenter(this.mPlayerController, this.itemListener, R.layout.player_list_item_offline, this);
          }
        }
      }
      
      if(this.playbackSession != null) {
        this.itemAdapter = this.playbackSession.getAdapter();
        if(this.itemAdapter != null) {
          this.playlistAdapter = (TrackListAdapter)this.itemAdapter;
        }
        if(this.playlistAdapter != null) {        
          this.playlistAdapter.setShowArtist(isCloud);
        }
        this.playbackSession.setListener(this);
      
        if(this.application != null) {
          this.listType = TrackCursorManager.getInstance(this.application.getApplicationContext()).type;
        }
      }
    }

    // Created only once; setArtwork uses it to load cover images.
    if(this.imageLoader == null) {
      this.imageLoader = new EmptyAdapter(this.application, this.artworkListener);
    }

    Logger.debug("Initialize : Artwork Adapter :"+ imageLoader,this);
    this.trackCount = PlayerSettings.getInstance().getBufferSize();
    Logger.debug("Initialize : Play/List View :"+ interactive,this);
  }

  /**
   * While the list shows, it scrolls to the playing row once the view reports it is ready.
   */
  @Override
  protected void onReady() {
    if(!this.interactive) {
      this.listView.setSelection(this.currentPosition);
    }
  }

  /**
   * Reloads the default artwork that releaseViews recycled, and redraws the artwork, shortcut icon
   * and background.
   */
  public void refreshArtworkAndView() {
    this.ensureDefaultArtwork();
    this.setArtwork();
    this.updateShortcutIcon();
    this.ensureBackground();
  }

  @Override
  protected void onAttachedToWindow() {
    // Pairs with onDetachedFromWindow, which recycles the bitmaps this reloads.
    this.refreshArtworkAndView();
    super.onAttachedToWindow();
  }

  /**
   * While PlayerSettings reports ended, taps on play/pause, previous, next and the two add buttons
   * are ignored, and other views are still handled. A null view is always ignored.
   */
  @Override
  public void onClick(View v) {
    Logger.debug("onClick : Play/Pause state : " + this.selectedIndex, this);
    if((!PlayerSettings.getInstance().isEnded() || v == null || v.getId() != R.id.zbutton_play_pause
        && v.getId() != R.id.zbutton_previous
        && v.getId() != R.id.zbutton_next
        && v.getId() != R.id.zbutton_add_mylibrary_list
        && v.getId() != R.id.zbutton_add_mylibrary) && v != null) {
      switch(v.getId()) {
      case R.id.actionbar_shortcut_player: 
        if(this.eventListener != null) {
          this.hideControllerIfShown();
          if(!this.interactive) {
            this.showPlayerAnimated();
          } else {
            this.showListAnimated();
          }
          this.seekPending = true;
          this.setUpdateProgress(true);
          this.setUpdateInfo(true);
          this.eventListener.post(this);
        }
        break;
      case R.id.Player_track_info:
        // Tapping the track info or artwork shows the controller on the playback screen; in any
        // other state it hides the controller.
        if(!this.hasSeekBar && this.interactive) {
          this.showController();
          break;
        }
        this.hideControllerIfShown();
        break;
      case R.id.playerartwork:
        if(!this.hasSeekBar && this.interactive) {
          this.showController();
          break;
        }
        this.hideControllerIfShown();
        break;
      // These buttons act only for a track with a non-empty guid. They send event 1011 from the
      // player screen and 1020 from the list.
      case R.id.zbutton_add_mylibrary: 
      case R.id.zbutton_add_mylibrary_list: 
        if(this.currentTrack != null && this.currentTrack.guid != null && !this.currentTrack.guid.equals("")) {
          this.hideControllerIfShown();
          if(this.interactive) {
            this.eventListener.notifyEvent(1011);
          }
          else{
            this.eventListener.notifyEvent(1020);
          }
        }
        break;
      case R.id.zbutton_share:
        if(this.currentTrack != null && this.currentTrack.guid != null  && this.currentTrack.guid.length()>0){
          this.eventListener.notifyEvent(1032);
        }
        break;
      case R.id.zbutton_infinity: 
        if(this.currentTrack != null && this.currentTrack.guid != null && !this.currentTrack.guid.equals("")) {
          this.hideControllerIfShown();
          this.eventListener.notifyEvent(1007);
        }
        break;
      case R.id.zbutton_repeat: 
        // Cycles none -> all -> one -> none
        switch(repeatMode)
        {
        case 0:
          SettingsManager.setRepeatMode(this.application.getApplicationContext(), 2);
          this.repeatMode = 2;
          if(!this.isCloud){
          }
          this.setTrackNo();
          break;
        case 1:
          SettingsManager.setRepeatMode(this.application.getApplicationContext(), 0);
          this.repeatMode = 0;
          this.setTrackNo();
          break;
        case 2:
          SettingsManager.setRepeatMode(this.application.getApplicationContext(), 1);
          this.repeatMode = 1;
          this.setTrackNo();
          break;
        default:
          break;
        }
        this.setIconRepeat();
        break;
      case R.id.zbutton_shuffle: 
        // isShuffle is refreshed from SettingsManager in setIconShuffle. Turning shuffle on forces
        // repeatMode 2 and records the current position as trackStartIndex. Turning it off resets
        // repeatMode to 0. Settings are written before setIconShuffle reads them back below.
        if(isShuffle){
          SettingsManager.setShuffleMode(this.application.getApplicationContext(), false);
          isShuffleOn = false;           
          repeatMode = 0;
          initializeView();
          setIsShuffle(false);
          eventListener.notifyEvent(1031);
          setTrackNo();
        } else{
          SettingsManager.setShuffleMode(this.application.getApplicationContext(), true);
          repeatMode = 2;
          isShuffleOn = true;
          setIsShuffle(true);
          this.initializeView();
          this.trackStartIndex = currentPosition;
          this.eventListener.notifyEvent(1030);
          this.setTrackNo();
        }
        this.setIconShuffle();
        this.setTrackNo();
        break;
      case R.id.zbutton_previous: 
        // Ignored while a track change is pending (blockUserOperation) or while isPlayable reports
        // true.
        if(!this.blockUserOperation && !this.isPlayable()) {
          if(currentPosition < 1  && repeatMode != 2 || mTrackInfo.position >= 1000L )
          {
            playPrevious(true);
          } else{
            this.initializeView();
            this.showPreviousImage();
            playPrevious(false);
          }
          if(!isCloud){
          }
        }
        break;
      case R.id.zbutton_play_pause: 
        // selectedIndex 1 means paused, so the tap resumes playback; otherwise it pauses. The icon
        // is updated before the service call.
        if(this.selectedIndex == 1) {
          this.setSelectedIndex(0);
          this.setIconPlayPause();
          playbackService.resume();
          if(!this.isCloud){
          }
        } else{
          this.setSelectedIndex(1);
          this.setIconPlayPause();
          this.playbackService.pause();
          if(!this.isCloud){
          }
        }
        break;
      case R.id.zbutton_next: 
        // For example, with 10 tracks at index 9 and repeatMode 0, the inner test (9 >= 11) fails,
        // so the view resets and playNext(true) stops at index 0. With repeatMode 1 it replays
        // index 9. Below the last track, the next artwork slides in and the next track plays.
        if(!this.blockUserOperation && !this.isPlayable()) {
          if(this.currentPosition >= this.trackCount - 1 && repeatMode != 2) {
            if(this.currentPosition >= this.trackCount + 1 && repeatMode != 1) {
              playNext(false);
            } else{
              this.initializeView();
              playNext(true);
            }
          } else{
            this.initializeView();        	  
            this.showNextImage();
            playNext(false);
          }
          if(!isCloud){
          }
        }
        break;
      default:
        break;
      }
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // Frees the bitmaps held by the artwork views; onAttachedToWindow reloads them.
    this.releaseViews();
    super.onDetachedFromWindow();
  }

  /**
   * Acts only when playback has not ended, isPlayable is false and a service exists. A position
   * equal to the buffer size lies past the last track, so that row is disabled. Tapping a
   * different track sets the active flag and lets the adapter start the selection; tapping the
   * playing track does nothing.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if(!PlayerSettings.getInstance().isEnded() && !this.isPlayable() && this.playbackService != null) {
      if(position == PlayerSettings.getInstance().getBufferSize()) {
        view.setFocusable(false);
        view.setClickable(false);
        view.setEnabled(false);
      } else if(this.currentTrack != null && this.currentTrack.index != position) {
        PlayerSettings.getInstance().setActive(true);
        this.playlistAdapter.selectTrack(view, this.currentPosition, position);
      }

    }

  }

  @Override
  public void onScrollStateChanged(AbsListView scrollView, int scrollState) {
    super.onScrollStateChanged(scrollView, scrollState);
    // State 1 is AbsListView.SCROLL_STATE_TOUCH_SCROLL, meaning the user is dragging the list.
    if(scrollState == 1)
    {
      Logger.debug("onScrollStateChanged : iscrolled : " + this.isScrolled,this);
      this.isScrolled = true;
    }

  }

  /**
   * Detaches every image from the views before recycling the bitmaps, so no view is left drawing a
   * recycled bitmap.
   */
  public void releaseViews() {
    if(this.leftImage != null) {
      this.leftImage.setImageBitmap(null);
      this.leftImage.setImageDrawable(null);
      this.leftImage.setBackgroundDrawable(null);
    }

    if(this.rightImage != null) {
      this.rightImage.setImageBitmap(null);
      this.rightImage.setImageDrawable(null);
      this.rightImage.setBackgroundDrawable(null);
    }
    
    if(this.cachedBitmap != null && !this.cachedBitmap.isRecycled()) {
      this.cachedBitmap.recycle();
      this.cachedBitmap = null;
    }

    if(this.backgroundImage != null) {
      this.backgroundImage.setImageDrawable(null);
      this.backgroundImage.setBackgroundDrawable(null);
    }
    
    ((ImageView)this.findViewById(R.id.actionbar_shortcut_player)).setImageDrawable(null);
    if(this.defaultArtwork != null && !this.defaultArtwork.isRecycled()) {
      this.defaultArtwork.recycle();
      this.defaultArtwork = null;
    }
  }

  /**
   * Starts with the default artwork in the left image, an empty right image, and child 0
   * displayed. setArtwork and setDefaultArtwork rely on that child index.
   */
  void initArtworkViews() {
    this.imageSwitcher = (ImageSwitcher)this.findViewById(R.id.player_flick_control);
    this.ensureDefaultArtwork();
    this.leftImage = (ImageView)this.findViewById(R.id.artwork_view1);
    this.leftImage.setImageBitmap(null);
    this.leftImage.setImageBitmap(this.defaultArtwork);
    this.rightImage = (ImageView)this.findViewById(R.id.artwork_view2);
    this.rightImage.setImageBitmap(null);
    this.imageSwitcher.setDisplayedChild(0);
  }

  /**
   * Applies the pending work that callbacks flagged before posting. On the playback screen it
   * redraws info, artwork, icons and the seek bar. On the list it updates the title, the playing
   * row and the adapter. Artwork is also redrawn when locked is set.
   */
  @Override
  public void run() {
    if(this.interactive) {
      if(this.infoUpdatePending) {
        // Cleared before the service is read: a track change the player thread flags meanwhile
        // stays pending for the run it posts.
        this.infoUpdatePending = false;
        this.displayTrackInfo();
        this.setArtwork();
      }

      if(this.seekPending) {
        this.setIconPlayPause();
        this.seekPending = false;
      }

      if(this.repeatUpdatePending) {
        this.setIconRepeat();
        this.repeatUpdatePending = false;
      }

      if(this.shuffleUpdatePending) {
        this.setIconShuffle();
        this.shuffleUpdatePending = false;
      }

      if(this.progressUpdatePending) {
        this.refreshSeekBar();
        this.progressUpdatePending = false;
      }
    } else {
      // On the list, info updates change the list title only for search lists (types 6 and 12),
      // and reset the adapter title to time 0.
      if(this.infoUpdatePending) {
        if(this.listType == 6){
          TrackCursorManager cursorManager = TrackCursorManager.getInstance(application.getApplicationContext());
          if(cursorManager.searchKeyValue != null && cursorManager.searchKeyValue.length() >0){
            String keyword = this.getResources().getString(R.string.SEARCH_RESULT_TITLE_TXT);
            if(this.listNameView != null) {
              this.listNameView.setText(keyword);
            }
          }
          else{
            if(this.listNameView != null) {
              this.listNameView.setText(currentTrack.title);
            }
          }
        }
        if(this.listType == 12){
          if(this.listNameView != null) {
            this.listNameView.setText(this.getResources().getString(R.string.SEARCH_RESULT_TITLE_TXT));
          }
        }
        this.setArtwork();
        if(this.playlistAdapter != null) {
          this.playlistAdapter.setTitle(formatTime(0L));
          this.playlistAdapter.notifyDataSetChanged();
        }

        Logger.debug("run : InfoUpdate : " + this.infoUpdatePending,this);
        this.infoUpdatePending = false;
      }

      if(this.playlistAdapter != null) {
        if(this.seekPending) 
        {
          if(listView!= null){
            // The playing row's child index is currentPosition minus the first visible position.
            // For example, row 12 with row 10 first visible is child 2; a row off-screen gives no
            // child.
            this.playlistAdapter.updatePlayIcon(this.selectedIndex, this.listView.getChildAt(this.currentPosition - this.listView.getFirstVisiblePosition()));
          }
          this.seekPending = false;
        }

        if(this.pendingRefresh) {
          if (this.listView != null) {
            // While a selection is active the first child is used; otherwise it is the row of the
            // current track.
            if(this.isStateActive()){
              this.playlistAdapter.setPlayingView(this.listView.getChildAt(0));
            }
            else {
              this.playlistAdapter.setPlayingView(this.listView.getChildAt(this.currentPosition - this.listView.getFirstVisiblePosition()));
            }
          }

          this.playlistAdapter.setTitle(lastText);
          this.pendingRefresh = false;
        }

        if(this.trackChanged) {
          this.playlistAdapter.notifyDataSetChanged();
          this.trackChanged = false;
        }

        if(this.listNeedsRefresh) {
          this.listNeedsRefresh = false;
          this.playlistAdapter.notifyDataSetChanged();
        }
      }
    }

    if(this.locked) {
      this.setArtwork();
      this.locked = false;
    }
  }

  /**
   * Writes the name only if the album view is a TextView.
   */
  public final void setAlbumName(String name) {
    View view = (this.findViewById(R.id.ztext_bundle_name));
    TextView text = null;
    if(view instanceof TextView) {
      text = (TextView)view;
    }
    if(text != null) {
      text.setText(name);
    }
  }

  /**
   * Shows the default artwork first, then, when a loader and track exist, recycles the previous
   * cover and loads the track's large image with a reflection added. The cover goes into the
   * displayed child and the other child is cleared. The placeholder is recycled once a real cover
   * shows.
   */
  public void setArtwork() {
    this.setDefaultArtwork();
    if(this.currentTrack != null && this.imageLoader != null) {
      String artworkUrl = this.currentTrack.imageGuid;
      if (this.cachedBitmap != null && !this.cachedBitmap.isRecycled()){
         this.cachedBitmap.recycle();
      }
      this.cachedBitmap = null;
      this.imageSwitcher.setVisibility(View.VISIBLE);
      if(artworkUrl != null){
        this.cachedBitmap = ReflectionImageUtil.createReflection(this.imageLoader.loadArtImage(artworkUrl, ImageSlot.CA_LARGE));
      }

      if (this.cachedBitmap != null && !this.cachedBitmap.isRecycled()) 
      {
        // Fading is on unless the stored preference turns it off; its default is true.
        boolean animationEnabled = BrowserPrefs.getBoolean(this.application,"PREF_FILE_BROWSER","KEY_PLAYER_ANIMATION_ALLOWED",true);        
        Animation fadeIn = AnimationUtils.loadAnimation(this.getContext(), R.anim.fade_in);
        
        if(this.imageSwitcher.getDisplayedChild() == 0) 
        {
          this.leftImage.setImageBitmap(null);
          this.leftImage.setImageDrawable(null);
          this.leftImage.setBackgroundDrawable(null);
          this.leftImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
          this.leftImage.setImageBitmap(this.cachedBitmap);
          if(animationEnabled){
              this.leftImage.startAnimation(fadeIn);
          }   
          this.rightImage.setImageBitmap(null);
          this.rightImage.setImageDrawable(null);
          this.rightImage.setBackgroundDrawable(null);
          
        } 
        else if(this.imageSwitcher.getDisplayedChild() == 1)
        {
          this.rightImage.setImageBitmap(null);
          this.rightImage.setImageDrawable(null);
          this.rightImage.setBackgroundDrawable(null);
          this.rightImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
          this.rightImage.setImageBitmap(cachedBitmap);
          if(animationEnabled){
              this.rightImage.startAnimation(fadeIn);
          }   
          this.leftImage.setImageBitmap(null);
          this.leftImage.setImageDrawable(null);
          this.leftImage.setBackgroundDrawable(null);
        }
        if(this.defaultArtwork != null && !this.defaultArtwork.isRecycled()) {
          this.defaultArtwork.recycle();
          this.defaultArtwork = null;
        }
      }

    }

  }

  /**
   * Puts the placeholder into whichever child the switcher displays and clears the other one.
   */
  public void setDefaultArtwork() 
  {
    ensureDefaultArtwork();    
    if(this.imageSwitcher != null) {
      if(this.imageSwitcher.getDisplayedChild() == 0) {
        if(this.leftImage != null) {
          this.leftImage.setImageBitmap(null);
          this.leftImage.setImageDrawable(null);
          this.leftImage.setBackgroundDrawable(null);
          this.leftImage.setImageBitmap(this.defaultArtwork);
        }
        if(this.rightImage != null) {
          this.rightImage.setImageBitmap(null);
          this.rightImage.setImageDrawable(null);
          this.rightImage.setBackgroundDrawable(null);
        }
      } else if(this.imageSwitcher.getDisplayedChild() == 1) {
        if(this.rightImage != null) {
          this.rightImage.setImageBitmap(null);
          this.rightImage.setImageDrawable(null);
          this.rightImage.setBackgroundDrawable(null);
          this.rightImage.setImageBitmap(this.defaultArtwork);
        }
        if(this.leftImage != null) {
          this.leftImage.setImageBitmap(null);
          this.leftImage.setImageDrawable(null);
          this.leftImage.setBackgroundDrawable(null);
        }
      }
    }

  }

  /**
   * Reuses the existing object; -1 marks position and duration as unknown.
   */
  public void setDefaultPlayback() {
    if(this.mTrackInfo == null) {
      this.mTrackInfo = new ProgressState();
    }
    this.mTrackInfo.index = 0;
    this.mTrackInfo.position = -1L;
    this.mTrackInfo.duration = -1L;
  }

  /**
   * Reuses the existing object and blanks its text fields, so views show empty text rather than a
   * previous track.
   */
  public void setDefaultTrack() {
    if(this.currentTrack == null) {
      this.currentTrack = new PlayerTrackInfo();
    }
    this.currentTrack.album = "";
    this.currentTrack.title = "";
    this.currentTrack.artist = "";
    this.currentTrack.imageGuid = null;
  }

  /**
   * A null listener keeps the previous one, but the view listeners are wired either way. onRelease
   * removes each of them.
   */
  @Override
  public void setEventListener(EventDispatcher listener) {
    if(listener != null) {
      this.eventListener = listener;
    }
    this.listView.setOnItemClickListener(this);
    this.listView.setOnScrollListener(this);
    this.seekBar.setOnSeekBarChangeListener(this);
    this.findViewById(R.id.player_main).setOnTouchListener(this.touchListener);
    this.findViewById(R.id.playerartwork).setOnTouchListener(this.touchListener);
    this.findViewById(R.id.Player_track_info).setOnTouchListener(this.touchListener);
    this.findViewById(R.id.zbutton_next).setOnClickListener(this);
    this.findViewById(R.id.zbutton_previous).setOnClickListener(this);
    this.findViewById(R.id.zbutton_add_mylibrary).setOnClickListener(this);
    this.findViewById(R.id.zbutton_add_mylibrary_list).setOnClickListener(this);
    this.findViewById(R.id.actionbar_shortcut_player).setOnClickListener(this);
    this.findViewById(R.id.zbutton_infinity).setOnClickListener(this);
    this.findViewById(R.id.controller).setOnClickListener(this);
    this.findViewById(R.id.zbutton_share).setOnClickListener(this);
    this.playPauseButton.setOnClickListener(this);
    this.extraButton.setOnClickListener(this);
    this.shortcutButton.setOnClickListener(this);
  }

  /**
   * The drawable level is selectedIndex, so 0 draws the playing state and 1 the paused state.
   */
  public final void setIconPlayPause() {
    Logger.debug("setIconPlayPause : Play/Pause state : " + this.selectedIndex,this);
    if(this.playPauseDrawable != null) {
      this.playPauseDrawable.setLevel(this.selectedIndex);
      if(this.playPauseButton != null) {
        this.playPauseButton.setBackgroundDrawable(this.playPauseDrawable);
      }
    }
  }

  /**
   * The level follows repeatMode (0, 1 or 2), so the icon matches the mode.
   */
  public final void setIconRepeat() 
  {
    this.extraButton.setVisibility(View.VISIBLE);
    this.repeatDrawable.setLevel(this.repeatMode);
    this.extraButton.setBackgroundDrawable(this.repeatDrawable);
  }

  /**
   * Reads the shuffle setting back from SettingsManager. With shuffle on, the repeat button is
   * hidden. With it off, the repeat icon is redrawn from the stored repeat mode.
   */
  public final void setIconShuffle()
  {
    isShuffle = SettingsManager.isShuffleMode(this.application.getApplicationContext());
    if (isShuffle) {
      this.extraButton.setVisibility(View.INVISIBLE);
      this.shortcutButton.setVisibility(View.VISIBLE);
      this.shuffleDrawable.setLevel(1);
      this.shortcutButton.setBackgroundDrawable(this.shuffleDrawable);
    }else {
      this.extraButton.setVisibility(View.VISIBLE);     
      this.shortcutButton.setVisibility(View.VISIBLE);
      this.shuffleDrawable.setLevel(0);
      this.shortcutButton.setBackgroundDrawable(this.shuffleDrawable);
      this.repeatDrawable.setLevel(SettingsManager.getRepeatMode(this.application.getApplicationContext()));
      this.extraButton.setBackgroundDrawable(this.repeatDrawable);
    }
   
  }
  
  public void setIsCloud(boolean value) {
    isCloud = value;
  }

  public void setIsShuffle(boolean value) {
	isShuffle = value; 
  } 

  /**
   * Maps a code to state: 0 to 2 set the repeat mode, 4 and 5 set playing or paused, 1122 and 1123
   * set shuffle. Other codes change nothing.
   */
  public void setPlayState(int index) 
  {
    switch(index) 
    {
    case 0:
    case 1:
    case 2:
      this.setRepeatState(index);
      break;
    case 4:
      this.setSelectedIndex(0);
      break;
    case 5:
      this.setSelectedIndex(1);
      break;
    case 1122:
    case 1123:
      this.setShuffleState(index);
      break;
    default:
      break;
    }

  }

  public void setPlaybackInfo(ProgressState info) {
    if(info != null) {
      // Keeps a clone, so later changes to the caller's object do not alter the stored progress.
      this.mTrackInfo = (ProgressState)info.clone();
    }

  }

  public final void setRepeatState(int index) {
    SettingsManager.setRepeatMode(this.application.getApplicationContext(), index);
    this.repeatMode = index;
  }

  public final void setShuffleState(int state) {
    // Only 1123 turns shuffle on; any other code stores it as off.
    boolean shuffleOn = state == 1123;
    SettingsManager.setShuffleMode(this.application.getApplicationContext(), shuffleOn);
    this.isShuffleOn = shuffleOn;
  }

  /**
   * info must not be null, because its fields are read without a check.
   */
  public void setTrackInfo(PlayerTrackInfo info) {
    Logger.debug("setTrackInfo : Track Info : "+ info,this);
    this.currentTrack = info;
    Logger.debug("setTrackInfo : Title : "+ info.title +" " + this.currentTrack.title,this);
    this.currentPosition = info.index;
    if(this.playlistAdapter != null) {
      this.playlistAdapter.setPlayingPosition(this.currentPosition);
    }
  }

  /**
   * Shows "position of total" from currentPosition + 1 and trackCount; for example, index 4 of 10
   * tracks gives 5 and 10. It then binds to the player service and dims or enables the next button
   * depending on whether the service has a track after the current one.
   */
  public final void setTrackNo() 
  {
    if(isShuffle) {
      ((TextView)this.findViewById(R.id.ztrack_no)).setText(
          String.format(this.getResources().getString(R.string.SONG_NUMBER_TXT), new Object[] { Integer.valueOf(this.currentPosition+1), Integer.valueOf(this.trackCount) }));
    } else {
      ((TextView)this.findViewById(R.id.ztrack_no)).setText(
          String.format(this.getResources().getString(R.string.SONG_NUMBER_TXT), new Object[] { Integer.valueOf(this.currentPosition+1), Integer.valueOf(this.trackCount) }));

    }
    PlayerServiceConnection connection = PlayerSettings.getInstance().getPlayerState();
    Intent intent = new Intent(this.application.getApplicationContext(), PlayerSettings.getInstance().getServiceClass());
    Context applicationContext = this.application.getApplicationContext();
    this.application.getApplicationContext();
    // Flag 1 is Context.BIND_AUTO_CREATE. On a successful bind, the service the connection
    // currently holds replaces playbackService.
    if(applicationContext.bindService(intent, connection, 1)){
      this.playbackService = connection.getService();
    }
    PlayerTrackInfo stoppedtrackInfo = null;
    if(this.playbackService!=null){
      stoppedtrackInfo = this.playbackService.getCurrentTrack();
    }
    if(stoppedtrackInfo !=null){
      if(!this.playbackService.hasPrevious(stoppedtrackInfo.index)){
      }
      // With no next track, the next button is dimmed and made unclickable. The home-screen widget
      // is told about the track when the service is a PlayerService.
      if(!this.playbackService.hasNext(stoppedtrackInfo.index)){
        ((ImageView)this.findViewById(R.id.zbutton_next)).setBackgroundResource(R.drawable.playback_next_dimmed_ico);
        this.nextButton.setClickable(false);
        if(playbackService instanceof PlayerService){
          ((PlayerService)playbackService).updateWidgetTrack(stoppedtrackInfo);
        }
      }
   
      // With a next track, the normal button image returns and the button becomes clickable again.
      if(this.playbackService.hasNext(stoppedtrackInfo.index)){
        ((ImageView)this.findViewById(R.id.zbutton_next)).setBackgroundResource(R.drawable.player_next_button);
        ((ImageView)this.findViewById(R.id.zbutton_next)).setClickable(true);
        if(playbackService instanceof PlayerService){
          ((PlayerService)playbackService).updateWidgetTrack(stoppedtrackInfo);
        }
      }
    }
  }

  /**
   * The setUpdate methods only raise flags; nothing redraws until run is posted and executes.
   */
  public void setUpdateInfo(boolean value) {
    this.infoUpdatePending = value;
  }
  
  /**
   * Sets trackChanged, which run clears after notifying the list adapter.
   */
  public void setUpdateList(boolean value) {
    this.trackChanged = value;
  }

  public void setUpdateProgress(boolean value) {
    this.progressUpdatePending = value;
  }

  public void setUpdateRepeat(boolean value) {
    this.repeatUpdatePending = value;
  }

  public void setUpdateShuffle(boolean value) {
    this.shuffleUpdatePending = value;
  }

}
