package com.draratro.snei.mu.phone.player.playback;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.draratro.snei.mu.middleware.soda.api.media.MediaServiceManager;
import com.draratro.snei.mu.middleware.soda.api.media.MediaServiceManager.OnConnectedListener;
import com.draratro.snei.mu.middleware.soda.api.media.PlayerController;
import com.draratro.snei.mu.middleware.soda.api.media.PlayerController.OnCompletionListener;
import com.draratro.snei.mu.middleware.soda.api.media.PlayerController.OnErrorListener;
import com.draratro.snei.mu.middleware.soda.api.media.PlayerController.OnNotificationListener;
import com.draratro.snei.mu.middleware.soda.api.media.PlayerController.OnPreparedListener;
import com.draratro.snei.mu.middleware.soda.api.media.PlayerController.OnSeekCompleteListener;
import com.draratro.snei.mu.middleware.soda.api.media.PlayerController.ResultCode;
import com.draratro.snei.mu.middleware.soda.api.media.TrackInfo;
import com.draratro.snei.mu.middleware.soda.api.media.TrackInfo.PlayedFromType;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations.ContentQuality;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.fw.appbase.AppErrorType;
import com.draratro.snei.mu.phone.player.cache.BaseCursorManager;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.cache.TrackCallback;
import com.draratro.snei.mu.phone.player.cache.TrackCursorManager;
import com.draratro.snei.mu.phone.player.cache.PlayerTrackInfo;
import com.draratro.snei.mu.phone.player.controller.PlayerEvent;
import com.draratro.snei.mu.phone.player.controller.ProgressState;
import com.draratro.snei.mu.phone.player.listener.PlaybackEventSink;
import com.draratro.snei.mu.phone.player.view.PlayerView;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

import java.util.concurrent.RejectedExecutionException;

/**
 * Connects the media service's PlayerController to the UI listener. It keeps three state machines:
 * playerState, refreshState and pendingRefreshResult.
 */
public class PlaybackManager implements OnConnectedListener,
OnCompletionListener, OnErrorListener, OnPreparedListener,
OnSeekCompleteListener, OnNotificationListener, TrackCallback {

  private final TrackInfo trackInfo;

  private TrackInfo.PlayedFromType playedFromType;

  private boolean trackLoading = false;

  private boolean progressPaused = false;

  private boolean fatalError = false;

  private PlayerTrackInfo currentTrackMetadata = new PlayerTrackInfo();

  /**
   * When set, onCompletion does not advance; play clears it for each new track.
   */
  private boolean ignoreCompletion =false;

  PlayerController playerController;

  private BaseCursorManager trackPrefetcher;

  final PlaybackEventSink listener;

  /**
   * Negative values are transient states; getUiState maps every state to STARTED or PAUSED for
   * display.
   */
  private int playerState = UI_STATE_RELEASED;

  private boolean favoriteChannel = false;

  private boolean collectionChanged = false;

  /** Connected status of a controller and the media service. */
  private boolean connected = false;

  private int nextIndex = 0;

  private final WakeLock wakeLock;

  final Context context;

  /** Progress information reported to the listener. */
  final ProgressState playbackInfo;

  private int trackCount;

  /**
   * Moves through PRE_REFRESHING, REFRESH_STARTED, REFRESH_FINISHED and RESTART_PLAYBACK.
   * REFRESH_FINISHED means a restart from track 0 waits for the current track to stop.
   */
  private int refreshState = PRE_REFRESHING;

  /**
   * Records what should happen after a refresh that ended while a track was still busy.
   */
  private int pendingRefreshResult = PENDING_NO_RESULT;

  /*
   * =======[Android Telephony Variables]=======
   */

  /** Flag for resume playback after incoming call. */
  boolean resumeAfterCall = false;

  /**
   * Set when play or prepare happens during a phone call.
   */
  boolean resumeRequested = false;

  /** Duration of the current track. */
  long duration;

  /** Player state which is used for UI update. */
  private static final int UI_STATE_RESUME_READY = -2;
  private static final int UI_STATE_PREPARING = -1;
  private static final int UI_STATE_STARTED = 4;
  private static final int UI_STATE_PAUSED = 5;
  private static final int UI_STATE_RELEASED = 6;
  private static final int UI_STATE_INITIALIZED = 7;

  /*
   * =======[Handlers and Loopers]=======
   */

  /** Handler for playback progress. */
  ProgressHandler progressHandler;

  Looper looper;

  /**
   * Index in playback list.
   */
  int trackIndex;

  private PhoneStateListener phoneStateListener =new CallStateListener(this);

  /** Thread for playback. */
  private Thread playbackThread;

  // ********** NOTIFICATION CONSTANTS **********
  private static final int PRE_REFRESHING = -1;

  private static final int REFRESH_STARTED = 1;

  private static final int REFRESH_FINISHED = 2;

  private static final int RESTART_PLAYBACK = 3;

  private static final int PENDING_NO_RESULT = -1;

  private static final int PENDING_PLAYBACK_RESTART = 1;

  private static final int PENDING_NO_CONTENT = 2;

  /**
   * Constructor.
   *
   * @param aContext Application context.
   */
  public PlaybackManager(Context aContext, PlaybackEventSink aListener) {
    Logger.debug(this + " has been created in the context: " + aContext, this);
    context = aContext;
    listener = aListener;

    // Container
    trackInfo = new TrackInfo();
    playbackInfo = new ProgressState();

    trackIndex = 0;
    // Thread for playback
    playbackThread = new PlaybackLooperThread(this);
    //get the wake lock object from the power service
    final PowerManager pm = (PowerManager) context
        .getSystemService(Context.POWER_SERVICE);
    // Define WakeLock
    wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Player");
    // Held or not: pause runs on the screen's thread and on the player thread alike, and both
    // release it after checking isHeld.
    wakeLock.setReferenceCounted(false);

    // Registered here and unregistered in release.
    final TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
  }

  /**
   * Prepare for track with metadata.
   *
   * @param trackMetadataInfo
   *          Metadata for the track.
   */
  private void prepareTrack(final PlayerTrackInfo trackMetadataInfo) {
    Logger.debug("prepareCurrentTrack > trackMetadataInfo = "
        + trackMetadataInfo, this);
    if (trackMetadataInfo != null) {
      Logger.debug("prepareCurrentTrack ---> index = "
          + trackMetadataInfo.index + " guid = " + trackMetadataInfo.guid,
          this);
      // A clone keeps later changes to the cached metadata away from the current track.
      currentTrackMetadata = (PlayerTrackInfo) trackMetadataInfo.clone();

      if (listener != null) {
        listener.onTrackPlaybackInit(currentTrackMetadata);
      }

      if (trackInfo != null) {
        //set the actual track guid to be played
        trackInfo.trackId = trackMetadataInfo.guid;
        if (trackMetadataInfo.isHistory) {
          trackInfo.playedFrom = PlayedFromType.HISTORY;
        } else {
          trackInfo.playedFrom = playedFromType;
        }
        if (playerController != null) {
          // set the actual track to be played
          playerController.setTrack(trackInfo);
          playerController.prepare();
        }
      }
    }
  }

  /**
   * Prepare for next track with metadata.
   *
   * @param trackMetadataInfo
   *          Metadata for the track.
   */
  private void reserveTrack(final PlayerTrackInfo trackMetadataInfo) {

    // Ignored once released, for example after notifyCollectionChange, so late cache callbacks do
    // not reserve tracks from an old list.
    if (playerState != UI_STATE_RELEASED) {
      if (trackMetadataInfo != null) {
        Logger.debug("setReserveTrack ---> index = "
            + trackMetadataInfo.index + " guid = " + trackMetadataInfo.guid,
            this);

        // Notify that next track is reserved.
        listener.onNextTrackReserved(trackMetadataInfo);
        trackInfo.trackId = trackMetadataInfo.guid;
        if( trackMetadataInfo.isHistory) {
          trackInfo.playedFrom = PlayedFromType.HISTORY;
        } else {
          trackInfo.playedFrom = playedFromType;
        }
        // trackInfo is reused for every track, so the controller gets a copy.
        playerController.reserveTrack(this.trackInfo.copy());
      }
    }
  }

  /**
   * Check the next track availability, and returns the result.
   *
   * @return The result of the next track availability.
   */
  private boolean isNextTrackAvailable(final int aPlayingIndex) {
    boolean ret = true;
    // Sets nextIndex as a side effect, which onTrackReady and onPrepared rely on. In a favorite
    // channel it always returns true with index + 1 and no bounds check. Example with trackCount 5
    // and index 4: repeat-all or shuffle gives 0; no repeat gives 5, which is out of range, so
    // nextIndex stays 4 and the result is false.
    nextIndex = aPlayingIndex + 1;
    if (!favoriteChannel) {
      // Reserve next track if repeat state is on.
      final int repeatState = SettingsManager.getRepeatMode(context);
      // Shuffle wraps around like repeating all tracks.
      switch (PlayerSettings.getInstance().isShuffleOn() ? 2 : repeatState) {
      case 1:
        // Repeat one song
        nextIndex = aPlayingIndex;
        break;
      case 2:
        // Repeat all
        if (trackCount - 1 == aPlayingIndex) {
          nextIndex = 0;
        }
        break;
      default:
        break;
      }

      // Repeat one keeps nextIndex equal to the playing index, which onPrepared handles by
      // reserving currentTrackMetadata again.
      if (nextIndex >= trackCount) {
        nextIndex = aPlayingIndex;
        ret = false;
        Logger.debug("isNextTrackAvailable - false", this);
      } else {
        Logger.debug("isNextTrackAvailable - true", this);
      }
    }
    return ret;
  }

  /*
   * =======[Playback Progress]=======
   */

  /**
   * Resets playback progress.
   */
  private void resetProgress() {
    // count holds the track index; -1 position and duration mean not known yet.
    playbackInfo.count = trackIndex;
    playbackInfo.index = 0;
    playbackInfo.position = -1;
    playbackInfo.duration = -1;
  }

  /**
   * Starts playback progress.
   */
  private void startProgress() {
    Logger.debug("playbackProgress started", this);

    if (progressHandler != null) {
      // Start progress countup:
      progressHandler.post(new ProgressTick(this));
    }
  }

  /**
   * Stops and resets playback progress.
   */
  private void stopProgress() {
    Logger.debug("playbackProgress stopped", this);

    // Reset playback progress:
    resetProgress();

    if (progressHandler != null) {
      progressHandler.cancelProgress();
    }
  }

  /*
   * =======[Boolean Checks]=======
   */

  /**
   * Checks network availability based on user setting.
   *
   * @return The result of the network availability.
   */
  private boolean checkNetwork() {
    final ConnectivityManager cm = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);

    boolean result = true;
    // Check network availability:
    if (SettingsManager.isNetworkLimitation(context)) {
      // Streaming over Wi-Fi only:
      final NetworkInfo wifi = cm
          .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      // On Wi-Fi-only streaming, any other network counts as unavailable.
      result = wifi.isConnected();
    }
    // Pauses and reports a non-fatal error; callers must not start playback when this returns
    // false.
    if (!result) {

       this.pause();
       listener.onPlaybackError(AppErrorType.NETWORK_UNAVAILABLE, false);
    }
    return result;
  }

  /**
   * Call error callback to display no tracks dialog.
   */
  private void showNoTrack() {
    AppErrorType errorType ;
    if (favoriteChannel) {
      errorType =AppErrorType.NO_FAVORITE_CHANNEL;
    } else {
      errorType =AppErrorType.NO_PLAYBACK_SONG;
    }

    listener.onPlaybackError(errorType, true);
  }

  /**
   * Starts playback of first track after content refreshed.
   */
  private void restartPlayback() {
    // init reloads the list and resetController stops the old track before index 0 is played.
    refreshState = RESTART_PLAYBACK;
    init();
    trackIndex = 0;
    resetController();
    play(0);
  }

  private void resetPlayCount() {
    // Reset this counter.
    if((PlayerSettings.getInstance().getErrorCode() >0)){
      PlayerSettings.getInstance().setErrorCode(0);
    }
  }

  /*
   * =======[Cache Manager Callback]=======
   */

  /**
   * Triggers playback based on cache notifications
   */

  @Override
  public void onTrackReady(final PlayerTrackInfo trackMetadataInfo) {

    if (trackMetadataInfo!= null) {

      Logger.debug("Track notification from CacheManager TrackIndex =  "
          +trackMetadataInfo.index +" TrackGuid = "+ trackMetadataInfo.guid,this);

      // While initTrack is waiting for index 0, the arriving metadata is shown as a paused track
      // and is not prepared. This check comes before the trackIndex match, so track 0 is never
      // prepared while trackLoading is set.
      if( trackLoading  &&  trackMetadataInfo.index == 0){
        trackLoading = false;
        currentTrackMetadata = (PlayerTrackInfo) trackMetadataInfo.clone();
        playerState = UI_STATE_INITIALIZED;
      if (listener != null) {
        listener.onTrackPlaybackInit(currentTrackMetadata);
      }

      final ProgressState pState = getPlaybackInfo();
      if (listener != null) {
        listener.onPlaybackEvent(pState, PlayerEvent.PLAYBACK_PAUSED);
      }

    }else if( trackMetadataInfo.index == trackIndex){
      prepareTrack(trackMetadataInfo);
    }
    else if(trackMetadataInfo.index == nextIndex){
      reserveTrack(trackMetadataInfo);
    }
    }
  }

  /*
   * =======[Playback Event Callbacks]=======
   */

  @Override
  public void onStatusChanged(final PlayerEvent e) {
    // Only handled in online mode
    if (!SettingsManager.isOfflineMode(context)
        && (playerState == UI_STATE_PREPARING || playerState == UI_STATE_INITIALIZED)) {
      // pause may set PAUSED; it is then forced to INITIALIZED so a later resume prepares the
      // track again from the start.
      pause();
      playerState = UI_STATE_INITIALIZED;
      stopProgress();
      if (!fatalError) {
        // Only SERVER_ERROR keeps the player open; any other status resets the controller and
        // closes.
        if(e != null && PlayerEvent.SERVER_ERROR.equals( e)){
          listener.onPlaybackError(AppErrorType.SERVER_ERROR, false);
        }else{
         resetController();
         listener.onPlaybackError(AppErrorType.SERVER_ERROR_AND_CLOSE, true);
        }
      }
    }
  }

  @Override
  public void onConnected(final boolean isConnected) {
    Logger.debug("onConnected - arg0 = " + isConnected, this);
    // Listeners are attached only after a successful connection; a failed one is reported as a
    // server error.
    connected = isConnected;
    if (!connected) {
      Logger.debug("onConnected() - Error", this);
      if (listener != null) {
        listener.onPlaybackError(AppErrorType.SERVER_ERROR, false);
      }
    } else {

      if (playerController != null) {
        playerController.setOnCompletionListener(this);
        playerController.setOnErrorListener(this);
        playerController.setOnPreparedListener(this);
        playerController.setOnSeekCompleteListener(this);
        playerController.setOnNotificationListener(this);
      }
      resetProgress();

      if (listener != null) {
        listener.onPlaybackEvent(playbackInfo,
            PlayerEvent.PLAYBACK_MANAGER_INIT_COMPLETE);
      }
    }
  }

  /**
   * Check whether we are playing a favorite channel.
   *
   * @return <code>true</code> if we are playing a favorite channel,
   *         <code>false</code> if not.
   */
  public boolean isFavoriteChannel() {
    return favoriteChannel;
  }

  /*
   * =======[Initialization Methods]=======
   */

  public boolean play(int aIndex) {
    boolean result = false;

    Logger.debug("play ---> index = " + aIndex, this);

    collectionChanged = false;
    /** Set the content quality, normal or high */
    if(context != null){
      if (SettingsManager.isHqStreamingSetting(context)) {
        SodaOperations.setContentQuality(context.getApplicationContext(),
            ContentQuality.HIGH);
      } else {
        SodaOperations.setContentQuality(context.getApplicationContext(),
            ContentQuality.NORMAL);
      }
    }
    trackLoading = false;

    if (wakeLock != null && !wakeLock.isHeld()) {
      // Acquire wake lock to prevent the device from entering deep
      // sleep mode
      wakeLock.acquire();
      Logger.debug("play() - WakeLock Acquired" + aIndex, this);
    }

    // During a phone call, the request is only recorded and false is returned; nothing is
    // prepared.
    if (resumeAfterCall) {
      resumeRequested = true;
    } else if (connected || playerController != null) {
      // If we are resetting for next track
      if (refreshState == REFRESH_FINISHED) {
        // If previous playback has completed, directly reset for next
        // track
        if (progressPaused) {
          resetPlayCount();
        }
        // As we are going to play first track directly,
        // so there is no need to wait for the caching result.
        refreshState = RESTART_PLAYBACK;
        Logger.debug(
            "Next/prev button clicked after refreshing.. Playing index # "
                + 0, this);

        aIndex = 0;
      }

      PlayerSettings.getInstance().setServiceBound(false);

      // The running track is paused before the new one is prepared, so two tracks never play at
      // once.
      if (playerState == UI_STATE_STARTED && (playerController != null)) {
        playerController.pause();
      }
      playerState = UI_STATE_PREPARING;
      stopProgress();

      if (listener != null) {
        listener.onPlaybackEvent(playbackInfo, PlayerEvent.TRACK_INFO_NOT_READY);
      }

      // Cleared here so the completion of the newly prepared track is handled again.
      ignoreCompletion = false;

      this.trackIndex = aIndex;

      // If the metadata is not cached yet, prepareTrack ignores null, and onTrackReady prepares
      // the track once its index equals trackIndex.
      if( trackPrefetcher != null) {
        // Fetch current track info and prepare it
        PlayerTrackInfo trackMetaData = trackPrefetcher.getTrack(this.trackIndex);
        Logger.debug("play() > trackMetadataInfo = "
            + trackMetaData, this);
        prepareTrack(trackMetaData);
      }
      result = true;
    }
    return result;

  }

  public void notifyCollectionChange( int index) {

    collectionChanged = true;
    stopProgress();

    // Reset pending result and refresh state.
    pendingRefreshResult = PENDING_NO_RESULT;
    refreshState = PRE_REFRESHING;

    // Set player state to released.
    playerState = UI_STATE_RELEASED;
    this.trackIndex = index;
    Logger.debug("notifyCollectionChange() - index: " + index, this);
  }

  public void notifyContentRefreshing(final PlayerEvent e) {
    Logger.debug("** PlaybackMgr notifyContentRefreshing = " + e, this);
    if (PlayerEvent.CONTENT_REFRESH_START.equals(e)) {
      refreshState = REFRESH_STARTED;
      // Hold a pending playback while refreshing
      if (playerState == UI_STATE_PREPARING) {
        // A pending preparation is held during a refresh; onPrepared then pauses instead of
        // starting.
        playerState = UI_STATE_RESUME_READY;
      }
    } else if (PlayerEvent.CONTENT_REFRESH_FINISH.equals(e)) {
      // While playing or preparing, the restart is deferred to onCompletion or pause.
      if (isPlayingOrLoading()) {
        refreshState = REFRESH_FINISHED;
        Logger.debug(
            "PlaybackMgr >>> notifyContentRefreshing = Wait for playback finish then start playing from track 0",
            this);
      } else {
        refreshState = RESTART_PLAYBACK;
        // The cursor is reloaded before index 0 is used, since the old list no longer applies.
        init();
        // As we are going to play first track directly,
        // so there is no need to wait for the caching result.
        trackIndex = 0;
        if (pendingRefreshResult == PENDING_PLAYBACK_RESTART) {
          Logger.debug(
              "PlaybackMgr >>> notifyContentRefreshing = Start Playing from track 0",
              this);
          resetController();
          play(0);
        } else {
          Logger.debug(
              "PlaybackMgr >>> notifyContentRefreshing = Initialize first track",
              this);
          resetProgress();
          initTrack(0);
        }
      }
    } else if (PlayerEvent.CONTENT_REFRESH_NO_SONG.equals(e)) {
      if (isPlayingOrLoading()) {
        Logger.debug(
            "PlaybackMgr >>> notifyContentRefreshing = Wait for playback finish then show No song dialog",
            this);
        pendingRefreshResult = PENDING_NO_CONTENT;
        refreshState = REFRESH_FINISHED;
      } else {
        Logger.debug(
            "PlaybackMgr >>> notifyContentRefreshing = show No song dialog",
            this);
        refreshState = RESTART_PLAYBACK;
        showNoTrack();
      }
    }
  }

  public void setProgressPaused(final boolean aPaused) {
    progressPaused = aPaused;
    // Progress restarts only while a track is actually playing.
    if (progressPaused) {
      stopProgress();
    } else if (playerState == UI_STATE_STARTED) {
      startProgress();
    }
  }

  public boolean isCollectionChanged() {
    return collectionChanged;
  }

  /*
   * =======[Playback Control Methods]=======
   */

  /**
   * Seek to position based on percent.
   *
   * @param percent
   *          Percent to seek.
   */

  public long seek(final int percent) {
    long seekPosition = -1;
    if (!connected) {
      Logger.debug("seek() -  position: " + percent + " seekPosition: "
          + seekPosition, this);
    } else {
      duration = playerController.getDuration();
      // Long arithmetic, since duration is long. Example: duration 200000 at 25 percent seeks to
      // 50000, and the progress index becomes 25 again.
      seekPosition = duration * percent / 100;
      playerController.setPlaybackPosition(seekPosition);
      // A zero duration would divide by zero.
      if (duration != 0) {
        playbackInfo.index = (int) (seekPosition * 100 / duration);
      } else {
        playbackInfo.index = 0;
      }
      Logger.debug("seek() -  position: " + percent + " seekPosition: "
          + seekPosition + " mPlaybackInfo.progress: "
          + playbackInfo.index, this);
    }
    return seekPosition;
  }

  public void startPlaybackThread(){
    // The thread is started only when it is not running; release sets it to null, so later calls
    // do nothing.
    if(playbackThread != null && !playbackThread.isAlive()){
      playbackThread.start();
    }
  }

  public void connectToMediaService () {
    Logger.debug("connectToMediaService()", this);
    if(!PlayerSettings.getInstance().isFinished()){
      Logger.debug("Connecting to Media Service.. shouldn't from test case", this);
      // The connection is asynchronous; onConnected attaches the listeners.
      playerController = MediaServiceManager.connect(context, this);
    }
  }

  /**
   * Initialize player for track index.
   *
   * @param aIndex
   *          Index of track to be initialized.
   */
  public void initTrack(final int aIndex) {
    Logger.debug("initTrack ---> Initialize trackIndex = " + aIndex, this);
    // Marks the service as bound; play clears this flag.
    PlayerSettings.getInstance().setServiceBound(true);
    pause();
    playerState = UI_STATE_INITIALIZED;
    // Stays true until metadata arrives, either here or in onTrackReady for index 0.
    trackLoading = true;
    trackIndex = aIndex;

    // Fetch current track info
    PlayerTrackInfo trackMetaData = trackPrefetcher.getTrack(trackIndex);
    if (trackMetaData != null ) {
      trackLoading = false;
      currentTrackMetadata = (PlayerTrackInfo) trackMetaData.clone();
      listener.onTrackPlaybackInit(currentTrackMetadata);

      final ProgressState pState = getPlaybackInfo();
      listener.onPlaybackEvent(pState, PlayerEvent.PLAYBACK_PAUSED);
    }
  }

  /**
   * Initialize.
   */
  public void init() {
    Logger.debug("init()", this);

    resetProgress();
    fatalError = false;
    // Instance of track cursor manager
    TrackCursorManager cm = TrackCursorManager.getInstance(context);

    favoriteChannel = cm.isChannelMode();
    trackPrefetcher = cm.getCursor();
    trackInfo.title = cm.searchKey;
    playedFromType = cm.playedFrom;

    // Set track cursor manager as a callback
    trackPrefetcher.setTrackCallback(this);
    trackCount = trackPrefetcher.getCount();
    trackLoading = false;

    // Play history plays a single track
    if (cm.type == 6) {
      trackCount = 1;
    }
    // No cached track matches -1, so nothing is reserved until isNextTrackAvailable sets nextIndex
    // again.
    nextIndex = -1;
  }

  /*
   * =======[PlaybackManager Interface Methods]=======
   */

  public void setPlayerState(int aState) {
    playerState = aState;
  }

  public void clearFatalError() {
    fatalError = false;
  }

  public void pause() {
    // The wake lock is released even when nothing was playing.
    if (wakeLock.isHeld()) {
      wakeLock.release(); // Release wake lock
      Logger.debug("pause() - WakeLock Released", this);
    }
    Logger.debug("Pause Called at = " + playerState, this);
    if (playerState == UI_STATE_STARTED || playerState == UI_STATE_INITIALIZED) {
      playerController.pause();
      Logger.debug("pause() - playingIndex" + trackIndex, this);
      // Only STARTED and INITIALIZED reach the controller's pause. When a refresh finished while
      // progress was paused, initTrack(0) calls pause again; the state is already PAUSED then, so
      // the inner call skips this branch and initTrack leaves the state INITIALIZED.
      playerState = UI_STATE_PAUSED;
      if (refreshState == REFRESH_FINISHED) {
        if (progressPaused) {
          // Reset this counter.
          resetPlayCount();

          // Proceed to next track.
          initTrack(0);
        }

        refreshState = RESTART_PLAYBACK;
      }
    } else if (playerState == UI_STATE_PREPARING) {
      // Pausing during preparation is deferred: onPrepared turns RESUME_READY into PAUSED instead
      // of starting, and resume turns it back into PREPARING.
      playerState = UI_STATE_RESUME_READY;
    }
    stopProgress();
    listener.onPlaybackEvent(playbackInfo, PlayerEvent.PLAYBACK_PAUSED);
    Logger.debug("pause() - mPlayerState= " + playerState, this);
  }

  public boolean resume() {
    // Returns false only during a phone call; no state changes then.
    boolean result = false;
    if (resumeAfterCall) {
      Logger.debug("resume() - mResumeAfterCall:" + resumeAfterCall, this);
    } else {
      if (!wakeLock.isHeld()) {
        wakeLock.acquire();
        Logger.debug("resume() - WakeLock Acquired", this);
      }

      Logger.debug("Resume Called at = " + playerState, this);

      // Resumes only if offline or the network check passes; a failed check pauses and reports the
      // error.
      if (playerState == UI_STATE_PAUSED) {
        trackLoading = false;
        if (SettingsManager.isOfflineMode(context
            .getApplicationContext())
            || (checkNetwork())) {

          //Take off the paused state here
          playerController.start();
          Logger.debug("resume() - playingIndex: " + trackIndex, this);
          playerState = UI_STATE_STARTED;
          startProgress();
          listener.onPlaybackEvent(playbackInfo, PlayerEvent.PLAYBACK_RESUMED);
        }
      } else if (playerState == UI_STATE_RESUME_READY) {
        // Back to PREPARING so onPrepared starts the pending track.
        playerState = UI_STATE_PREPARING;
        listener.onPlaybackEvent(playbackInfo,
            PlayerEvent.PLAYBACK_RESUMED);
      } else if (playerState == UI_STATE_INITIALIZED) {
        Logger.debug(
            "resume() is calling play() - playingIndex: "
                + trackIndex, this);

        // Play from the beginning.
        play(trackIndex);
      }
      result = true;
    }
    return result;
  }

  public void onSeekStart() {
    Logger.debug("onSeekStart command received...", this);

    // Only the controller is paused; playerState stays STARTED so onSeekComplete restarts
    // playback.
    if (playerState==UI_STATE_STARTED) {
      playerController.pause();
      stopProgress();
    }
  }

  /*
   * =======[Interface for Controller Class]=======
   */

  public boolean isPlayingOrLoading() {
    return playerState == UI_STATE_STARTED || playerState == UI_STATE_PREPARING;
  }

  public boolean isPaused() {
    return playerState == UI_STATE_PAUSED;
  }

  public boolean isPlaying() {
    return playerState == UI_STATE_STARTED;
  }

  public boolean isLoading() {
    return playerState == UI_STATE_PREPARING;
  }

  /**
   * Whether playback resumes by itself once a phone call ends.
   */
  public boolean isAutoResume() {
    return resumeAfterCall;
  }

  public int getUiState() {
    // Transient states are shown as the nearest stable state; RELEASED is returned unchanged.
    int uiState = playerState;
    switch (playerState) {
    case UI_STATE_RESUME_READY:
      uiState = UI_STATE_PAUSED;
      break;
    case UI_STATE_INITIALIZED:
      uiState = UI_STATE_PAUSED;
      break;
    case UI_STATE_PREPARING:
      uiState = UI_STATE_STARTED;
      break;
    case UI_STATE_STARTED:
      uiState = UI_STATE_STARTED;
      break;
    case UI_STATE_PAUSED:
      uiState = UI_STATE_PAUSED;
      break;
    }
    return uiState;
  }

  public ProgressState getPlaybackInfo() {
    try {
      if (playerState == UI_STATE_STARTED
          || playerState == UI_STATE_PAUSED) {

        // Positions are only refreshed while a track is loaded; otherwise the progress is reset.
        PositionTask fOnStartTask = new PositionTask(this);
        fOnStartTask.execute(Integer.valueOf(playerState));

      } else {
        resetProgress();
      }
    } catch (RejectedExecutionException ex) {
      Logger.debug("#### Thread pool overflow !!!");
    }
    return playbackInfo;
  }

  public void release() {

    playerState = UI_STATE_RELEASED;
    Logger.debug("Releasing PlaybackManager: " + this, this);

    // Listeners are detached first, so the reset and release below do not call back into a
    // released manager.
    if (connected && playerController != null) {
      playerController.setOnCompletionListener(null);
      playerController.setOnErrorListener(null);
      playerController.setOnPreparedListener(null);
      playerController.setOnSeekCompleteListener(null);
      playerController.setOnNotificationListener(null);

    }
    // The controller is reset before it is released.
    resetController();
    releaseController();
    playerController = null;

    // Release wake lock
    if (wakeLock.isHeld()) {
      wakeLock.release();
      Logger.debug("releasePlaybackManager() - WakeLock Released",
          this);
    }

    // release the looper
    if (looper != null) {
      looper.quit();
      looper = null;
    }
    // remove the thread if still exists.
    playbackThread = null;

    /* Unregister telephony callback */
    final TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

    // Pairs with the registration in the constructor.
    tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

    Logger.debug(this + " has been released!", this);
  }



  //SODA Callbacks
  @Override
  public void onCompletion(final PlayerController controller,
      final TrackInfo aTrackInfo) {
    // Playback has been completed.
    if (aTrackInfo != null) {
      Logger.debug("onCompletion --> arg1.guid = " + aTrackInfo.trackId, this);
    }

    PlayerView.setTrackChangeListner(true);
    // Set before the event is sent so listeners see a non-playing state.
    playerState = UI_STATE_PAUSED;
    stopProgress();

    // Completion is skipped after an error or notification.
    if (!ignoreCompletion) {
      playbackInfo.index = 100;
      playbackInfo.position = duration;

      listener.onPlaybackEvent(playbackInfo, PlayerEvent.TRACK_PLAY_COMPLETE);

      // A finished refresh restarts from the first track, or shows the no-content dialog, instead
      // of moving to the next track.
      if (refreshState == REFRESH_FINISHED) {
        // Asynchronous cache manager renewing completed, start
        // player from first song
        refreshState = RESTART_PLAYBACK;
        if (progressPaused) {
          // Reset this counter.
          resetPlayCount();
        }
        if (pendingRefreshResult == PENDING_NO_CONTENT) {
          // Show no content
          showNoTrack();
        } else {
          restartPlayback();
        }
      } else if (refreshState == REFRESH_STARTED) {
        // Wait for refresh dialog return.
        pendingRefreshResult = PENDING_PLAYBACK_RESTART;
      } else {
        // Would like to play next track if next track is
        // available
        if (isNextTrackAvailable(trackIndex)) {
          trackIndex = nextIndex;
          play(trackIndex);

          // No next track
        } else {
          Logger.debug("onCompletion --> Playback End", this);
          playerState = UI_STATE_PAUSED;
          resetProgress();

          // At the end of the list, the player is left paused on track 0.
          listener.onPlaybackEvent(playbackInfo, PlayerEvent.PLAYBACK_END);
          initTrack(0);
        }
      }
    }
  }

  @Override
  public void onError(final PlayerController controller,
      final ResultCode errorCode) {
    Logger.debug("onError() - errorCode: " + errorCode, this);
    switch (errorCode) {
    // These codes are informational here; onReceiveNotification handles the ones that matter.
    case OK:
    case NOTIFICATION_BUFFERING_START:
    case NOTIFICATION_BUFFERING_END:
    case NOTIFICATION_DURATION_CHANGED:
    case NOTIFICATION_FATAL:
    case NOTIFICATION_PREVIEW:
    case NOTIFICATION_PREVIEW_WARNING:
      break;
    default:
      // The track's completion callback that follows an error must not advance playback.
      ignoreCompletion = true;
      // The first fatal error latches fatalError, so later errors are not reported until init or
      // clearFatalError resets it.
      if (!fatalError) {
        stopProgress();
        // offline mode
        if (SettingsManager.isOfflineMode(context)) {
          // Check error code
          switch (errorCode) {
          case ERROR_LICENSE_NOT_ACQUIRED:
            fatalError = true;
            listener.onPlaybackError(AppErrorType.NO_LICENCE_AQUIRED, true);
            break;
          case ERROR_LICENSE_EXPIRED:
            fatalError = true;
            listener.onPlaybackError(AppErrorType.LICENCE_EXPIRED, true);
            break;
          case ERROR_CONNECTION_GRACE_EXPIRED:
            fatalError = true;
            pause();
            listener.onPlaybackError(AppErrorType.CONNECTION_GRACE_EXPIRED, false);
            break;
          case ERROR_METERING_FULL:
            fatalError = true;
            pause();
            listener.onPlaybackError(AppErrorType.METERING_FULL, false);
            break;
          default:
            fatalError = true;
            listener.onPlaybackError(AppErrorType.FATAL_ERROR_2, true);
            break;
          }
          // online mode
        } else {
          // Check error
          switch (errorCode) {
          case ERROR_NO_SESSION_RIGHTS:
            fatalError = true;
            resetController();
            listener.onPlaybackError(AppErrorType.PLAYBACK_ERROR, true);
            break;
          case ERROR_NETWORK:
            PlayerSettings.getInstance().setServiceBound(true);
            pause();
            // A network error during preparation leaves INITIALIZED instead of RESUME_READY, so
            // resume prepares the track again through play.
            if (playerState == UI_STATE_RESUME_READY) {
              playerState = UI_STATE_INITIALIZED;
            }
            listener.onPlaybackError(AppErrorType.NETWORK_UNAVAILABLE, false);
            break;
          case ERROR_SSL_VALIDATION:
            fatalError = true;
            listener.onPlaybackError(AppErrorType.SSL_ERROR, true);
            break;
          case ERROR_SERVER:
          case ERROR:
            // A server error skips to the next track; play sets trackIndex itself. With no next
            // track, the error is shown and track 0 is loaded paused.
            playerController.reset();
            // Play next track if linked list is not finished.
            if (isNextTrackAvailable(trackIndex)) {
              play(nextIndex);
            } else {
              listener.onPlaybackError(AppErrorType.SERVER_ERROR, false);
              initTrack(0);
            }
            break;
          case ERROR_FATAL:
            fatalError = true;
            resetController();
            listener.onPlaybackError(AppErrorType.SERVER_ERROR_AND_CLOSE, true);
            break;
          default:
            fatalError = true;
            resetController();
            listener.onPlaybackError(AppErrorType.FATAL_ERROR, true);
            break;
          }
        }
      }
      break;
    }
  }

  @Override
  public void onPrepared(final PlayerController controller,
      final TrackInfo aTrackInfo) {
    Logger.debug(
        "onPrepared() - PlayerController: " + controller
        + " TrackInfo: " + aTrackInfo);
    // trackPrefetcher is set by init, which must have run before a track is prepared.
    final PlayerTrackInfo trackMetaData = trackPrefetcher
        .getTrack(trackIndex);

    if (trackMetaData == null) {
      Logger.debug(
          "onPrepared() - trackMetadataInfo in playerPrefetcher is null",
          this);
    } else {
      PlayedFromType playedFrom;
      if (trackMetaData.isHistory) {
        playedFrom = PlayedFromType.HISTORY;
      } else {
        playedFrom = playedFromType;
      }
      // Drops a prepared callback for a track that is no longer current. Both the guid and the
      // played-from source must match, so a late callback for an earlier track never starts
      // playback.
      if (aTrackInfo.trackId.equals(currentTrackMetadata.guid)
          && aTrackInfo.playedFrom == playedFrom) {
        duration = playerController.getDuration();

        playbackInfo.count = trackIndex;
        playbackInfo.index = 0;
        playbackInfo.position = 0;
        playbackInfo.duration = duration;

        // Check slider bar display state
        if (playerController.isSliderBarAvailable()) {
          listener.notifyTrackEvent(currentTrackMetadata, PlayerEvent.NOTIFICATION_SLIDEBAR_STATE_SHOW_BALL);
          PlayerSettings.getInstance().setBuffering(true);
        } else {
          listener.notifyTrackEvent(currentTrackMetadata, PlayerEvent.NOTIFICATION_SLIDEBAR_STATE_HIDE_BALL);
          PlayerSettings.getInstance().setBuffering(false);
        }

        if (!resumeAfterCall) {
          if (playerState == UI_STATE_INITIALIZED || playerState == UI_STATE_PREPARING) {
            if (SettingsManager.isOfflineMode(context
                .getApplicationContext())
                || (checkNetwork())) {
              Logger.debug("onPrepared ---> Playing Guid = " + aTrackInfo.trackId, this);
              if(playerController != null){
                playerController.start();
              }


              playerState = UI_STATE_STARTED;
              listener.onPlaybackEvent(playbackInfo, PlayerEvent.PLAYBACK_STARTED);
              if (!progressPaused) {
                startProgress();
              }
            } else {// Checknetwork false - pause was invoked.
              // checkNetwork has already paused and reported the error; returning skips reserving
              // the next track.
              playerState = UI_STATE_PAUSED;
              return;
            }
          } else if (playerState == UI_STATE_RESUME_READY) {
            // The user paused while preparing, so the prepared track stays paused.
            playerState = UI_STATE_PAUSED;
          }

        } else { //Telephony start received
          resumeRequested = true;
        }
        // Reserve the next track if available
        if (isNextTrackAvailable(trackIndex)) {
          // With repeat one, the current metadata is reserved again because nextIndex equals
          // trackIndex.
          if (nextIndex != trackIndex) {
            // Prepare for next track
            reserveTrack(trackPrefetcher
                .getTrack(nextIndex));
          } else {
            // This is specific case, if nextIndex equals
            // to trackIndex.
            reserveTrack(currentTrackMetadata);
          }
        }
      }
    }
  }

  @Override
  public void onReceiveNotification(
      final PlayerController controller, final ResultCode resultCode) {
    Logger.debug("onReceiveNotification - ResultCode: " + resultCode,
        this);
    // Ignore completion unless the notification clears it below.
    ignoreCompletion = true;
    if (!fatalError) {
      if (resultCode == PlayerController.ResultCode.NOTIFICATION_PREVIEW_WARNING) {
        stopProgress();
        ignoreCompletion = false;

        listener.notifyTrackEvent(currentTrackMetadata, PlayerEvent.NOTIFICATION_PREVIEW_WARNING);

      } else if (resultCode == PlayerController.ResultCode.NOTIFICATION_DURATION_CHANGED) {
        ignoreCompletion = false;

        // Update total time.
        listener.onPlaybackEvent(getPlaybackInfo(),
            PlayerEvent.PLAYBACK_PROGRESS);
        Logger.debug(
            "onReceiveNotification - mPlaybackInfo.totalTime: "
                + playbackInfo.duration, this);
      } else if(resultCode == PlayerController.ResultCode.NOTIFICATION_BUFFERING_START){
        Logger.debug("onReceiveNotification - NOTIFICATION_BUFFERING_START");
        ignoreCompletion = false;
        listener.onBufferingUpdate(true);
      } else if(resultCode == PlayerController.ResultCode.NOTIFICATION_BUFFERING_END){
        Logger.debug("onReceiveNotification - NOTIFICATION_BUFFERING_END");
        ignoreCompletion = false;
        listener.onBufferingUpdate(false);
      }
    }
  }

  @Override
  public void onSeekComplete(final PlayerController aPController) {
    // Start progress countup
    if (playerState == UI_STATE_PAUSED) {
      // onPause
      listener.onPlaybackEvent(getPlaybackInfo(),
          PlayerEvent.PLAYBACK_PROGRESS);
      Logger.debug("onSeekComplete:pause progress - "
          + playbackInfo.index, this);
    } else if (playerState == UI_STATE_STARTED) {
      // onResume
      Logger.debug("onSeekComplete:play progress - "
          + playbackInfo.index, this);
      // Restarts what onSeekStart paused.
      playerController.start();
      startProgress();
    }
  }

  public void resetController() {
    if (playerController != null) {
      Logger.debug("Going to reset PlayerController: "
          + playerController, this);
      playerController.reset();
    }
    // Resetting the controller also resets the progress shown.
    stopProgress();
  }

  public void releaseController() {
    if (playerController != null) {
      Logger.debug("Going to release PlayerController: "
          + playerController, this);
      playerController.release();
    }
  }


  public int getTrackCount() {
    return trackCount;
  }
}
