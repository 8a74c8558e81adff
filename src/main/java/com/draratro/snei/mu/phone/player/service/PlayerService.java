package com.draratro.snei.mu.phone.player.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.browser.data.BrowserFlags;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.browser.util.SubscriptionChecker;
import com.draratro.snei.mu.phone.fw.appbase.AppErrorType;
import com.draratro.snei.mu.phone.fw.appbase.AuthResult;
import com.draratro.snei.mu.phone.fw.appbase.ImageHolder;
import com.draratro.snei.mu.phone.fw.appbase.ImageSlot;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.appbase.ResultStatus;
import com.draratro.snei.mu.phone.fw.appbase.ServiceLocator;
import com.draratro.snei.mu.phone.fw.appbase.SolsMusicBaseActivity;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.player.adapter.EmptyAdapter;
import com.draratro.snei.mu.phone.player.appwidget.WidgetController;
import com.draratro.snei.mu.phone.player.appwidget.WidgetMode;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.cache.TrackCursorListener;
import com.draratro.snei.mu.phone.player.cache.TrackCursorManager;
import com.draratro.snei.mu.phone.player.cache.PlayerTrackInfo;
import com.draratro.snei.mu.phone.player.controller.HeadsetEventReceiver;
import com.draratro.snei.mu.phone.player.controller.PlayerEvent;
import com.draratro.snei.mu.phone.player.controller.ProgressState;
import com.draratro.snei.mu.phone.player.controller.ToastNotifier;
import com.draratro.snei.mu.phone.player.listener.PlaybackEvent;
import com.draratro.snei.mu.phone.player.listener.PlaybackEventSink;
import com.draratro.snei.mu.phone.player.playback.PlaybackManager;
import com.draratro.snei.mu.phone.player.util.FavoriteUtil;
import com.draratro.snei.mu.phone.player.util.PlayerSharedPreferenceUtil;
import com.draratro.snei.mu.phone.receiver.PlayerServiceControlReceiver;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.smartextension.PlayerEventListener;
import com.draratro.snei.mu.phone.startup.ResumeActivity;
import com.draratro.snei.mu.phone.startup.StartupActivity;
import com.draratro.snei.mu.phone.util.PlayerPendingIntents;
import com.draratro.snei.mu.phone.util.ScreenIntentHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Service that runs playback operations (play/pause/seek) on a worker thread
 * and keeps the Player, the widget, the notification bar and the lock screen
 * controls up to date.
 */
public class PlayerService extends Service implements Handler.Callback, ResultListener,
        TrackCursorListener, PlaybackEventSink, PlayerRemote {

    /* Messages handled by playerHandler */
    private static final int MSG_PLAYER_RESET = 1;
    private static final int MSG_PLAYER_PLAY = 2;
    private static final int MSG_PLAYER_PAUSE = 3;
    private static final int MSG_PLAYER_RESUME = 4;
    private static final int MSG_PLAYER_SEEK_START = 5;
    private static final int MSG_PLAYER_SEEK = 6;
    /**
     * handleMessage lets this message through even when the PlaybackManager or cursor manager is
     * null, because releaseResources clears the static manager right after posting it;
     * removePendingMessages does not remove it.
     */
    private static final int MSG_RELEASE_RESOURCE = 7;
    private static final int MSG_CACHE_FETCH = 16;
    private static final int MSG_GET_PLAYER = 17;
    private static final int MSG_FETCH_IMAGE = 18;
    private static final int MSG_NOTIFY_IMAGE_FETCH = 19;
    private static final int MSG_NOTIFY_UI_CONTENT_REFRESH = 20;
    private static final int MSG_NOTIFY_PLAYBACK_CONTENT_REFRESH = 21;
    private static final int MSG_INIT_TRACK = 22;
    private static final int MSG_TICKET_RENEW = 32;
    /**
     * Sent by handleNetworkState when the active connection is mobile, so that the signal strength
     * listener is created and registered from the worker looper.
     */
    private static final int MSG_LISTEN_SIGNAL_STRENGTH = 33;
    /**
     * Queued by handleNetworkState before it inspects the connection, so the disconnected toast
     * built in onCreate is shown on every network change it handles, including ones that end in
     * resume().
     */
    private static final int MSG_SHOW_DISCONNECTED_TOAST = 34;

    /**
     * One id is used for every player notification, so each notify replaces the previous one and a
     * single cancel removes it, whichever builder posted it.
     */
    private static final int PLAYER_NOTIFY_ID = 257;

    /**
     * Filled once by the static initializer through reflection; a lookup that throws leaves that
     * field and any later ones null, and registerMediaButton and unregisterMediaButton then skip
     * their work.
     */
    private static Method registerMediaButtonMethod;
    private static Method unregisterMediaButtonMethod;
    private static Method registerRemoteControlMethod;
    private static Method unregisterRemoteControlMethod;
    /**
     * Static, so a manager outlives a single service instance; onStartCommand and
     * notifyContentUpdated create it only while it is null, and releaseResources and
     * releasePlaybackManager set it back to null.
     */
    private static PlaybackManager playbackManager;
    /**
     * Set true when the browser starts the service and false by stop, releaseResources and
     * resetPlayerService; the notification builders post only while it is true, and
     * removeNotification calls stopForeground only while it is true.
     */
    static boolean foreground = false;
    /**
     * Exposed through isRenewSuppressed; inside this class it is only written, by
     * setRenewSuppressed and when setTrackCollection switches a paused session to another index.
     */
    private static boolean renewSuppressed = false;
    /**
     * Cleared by the CLOSE action; the next notification build then sets it back to true instead
     * of posting, so exactly one update after closing is swallowed.
     */
    static boolean notificationEnabled = true;
    /**
     * Serialises edits of the remote control client metadata in updateRemoteMetadata; being
     * static, it is shared by every instance of the service.
     */
    private static Lock remoteLock = new ReentrantLock();
    static Bitmap defaultCover = null;
    /**
     * Last usable small cover, handed to other code through getCoverBitmap; it is set by the
     * browser start, fetchTrackImages and notifyResult.
     */
    private static Bitmap coverBitmap = null;

    private String collectionCode;
    private String stationCode;
    /* Names of the collection and genre being played, as the player screens show them */
    private String collectionName;
    private String genreName;
    /**
     * Looper of the renewal thread started in onCreate; onDestroy quits it, which also ends the
     * thread.
     */
    private Looper renewLooper;
    /* Handler for asynchronous ticket renewal */
    Handler renewHandler;
    /**
     * These receivers are registered in registerReceivers from onCreate and unregistered in
     * releaseResources from onDestroy, so each is registered once per instance.
     */
    private BroadcastReceiver serviceCommandReceiver;
    private ContentObserver settingsObserver;
    private BroadcastReceiver noisyReceiver;
    private HeadsetEventReceiver headsetReceiver;
    private BroadcastReceiver playbackStopReceiver;
    private BroadcastReceiver errorReceiver;
    /**
     * Assigned near the end of onCreate, after registerReceivers and registerMediaButton, so any
     * code reached before that point sees null.
     */
    private Context appContext;
    /**
     * Receiver component passed to the reflective media button registration and used as the target
     * of the remote control client's PendingIntent.
     */
    private ComponentName mediaButtonComponent;
    /**
     * Toggled between play and onTrackPlaybackInit: play sets it when the worker handler exists
     * and a track is current, and onTrackPlaybackInit consumes a set flag or sets a clear one.
     */
    private boolean trackInitPending;
    private Toast disconnectToast;

    /* Handler handling messages coming from the UI thread */
    Looper playerLooper;
    Handler playerHandler;
    /**
     * Delayed network error task from onPlaybackError; broadcastPlaybackError cancels it first, so
     * a queued delayed error cannot run after a broadcast has been made.
     */
    TimerTask errorTask;
    /* Listener for Playback update */
    private PlaybackEvent playerListener;
    /**
     * Shared cursor manager singleton with this service as its listener; the MSG_RELEASE_RESOURCE
     * handler resets it, detaches the listener and drops the reference.
     */
    private TrackCursorManager cacheManager;
    /**
     * Index the browser asked to start from; togglePlayPause plays it when nothing is playing or
     * paused, and refreshPlaybackState uses it on a cold launch.
     */
    private int startIndex;
    QriocityMusicApplication application;
    /**
     * Image loader created lazily with this service as the result listener, so loaded images come
     * back through notifyResult.
     */
    private EmptyAdapter imageLoader;
    private final IBinder binder = new ServiceBinder(this);
    /**
     * Row index of the track being played: set by play and setTrackCollection, overwritten from
     * the engine in onTrackPlaybackInit, and reset to 0 when a content refresh finishes.
     */
    private int currentIndex = 0;
    /**
     * Queue listeners that receive only PLAYBACK_STARTED and TRACK_CHANGED through
     * notifyQueueListeners; null entries are skipped there.
     */
    private ArrayList<PlaybackEvent> playerListeners = new ArrayList<PlaybackEvent>();
    TelephonyManager telephonyManager = null;
    SignalStrengthListener phoneCallListener = null;
    /**
     * Last non-null intent delivered to onStartCommand; the MSG_CACHE_FETCH handler reads its
     * TRACKCOUNT and performance extras when startIntent is null.
     */
    private Intent pendingIntent = null;
    Intent startIntent = null;
    /**
     * Clone of the track last reported by onTrackPlaybackInit; null means no track, and the
     * resume, pause and notifyResult paths use that to remove or skip the notification.
     */
    PlayerTrackInfo currentTrack = null;

    /*
     * This switch indicates that required objects (such as PlaybackManager) are
     * created or not.
     */
    private boolean managerReady = false;
    /**
     * True while a playback session is live; headset and widget commands run only when it and
     * managerReady are both set, and setTrackCollection uses it to choose refresh over reload.
     */
    public boolean playbackPending = false;
    /**
     * Blank track passed to prepareNotificationState from play; clearTrackData empties its fields
     * in onCreate.
     */
    private PlayerTrackInfo emptyTrack = new PlayerTrackInfo();

    /**
     * Default covers are decoded from resources at half size; small and large covers hold
     * per-track loaded art or copies of the defaults. releaseResources recycles all four.
     */
    private Bitmap defaultSmallCover = null;
    private Bitmap defaultLargeCover = null;
    Bitmap smallCover = null;
    private Bitmap largeCover = null;

    WidgetController widget = null;

    /**
     * Written by hasNext and hasPrevious as a side effect and read by next and previous as the
     * index to play; updateWidgetForTrack also calls those checks and so overwrites them.
     */
    private int nextIndex = 0;
    private int previousIndex = 0;

    /**
     * Set when notifyContentUpdated receives a server error and cleared on a normal response;
     * initializePlayback refuses to play while it is set.
     */
    private boolean noPlaybackSubsFlag = false;

    /**
     * Kept after removeServiceListener clears playerListener, so cancelPlayback can still reach
     * the screen in the resume case; releaseResources and clearPendingListener drop it.
     */
    private PlaybackEvent pendingListener = null;

    /**
     * Toast helper handed to FavoriteUtil by performWidgetAction; created there on first use and
     * given the application context once.
     */
    ToastNotifier controller = null;

    /* Error reported when playback cannot be resumed or started */
    private AppErrorType playbackError = AppErrorType.FATAL_ERROR;

    /**
     * Stops a second renewal from starting while one is queued or running; renewTicketAsync sets
     * it and renewTicket clears it only inside its online branch.
     */
    private Boolean ticketRenewing = false;
    /**
     * True between CONTENT_REFRESH_START and CONTENT_REFRESH_FINISH; next and previous do nothing
     * while it is set.
     */
    private boolean contentRefreshing = false;

    private int sdkVersion = Build.VERSION.SDK_INT;

    /**
     * Field copy of the persisted KEY_SONG_COUNT_PLAYBACK value; the preference value is the one
     * countSongPlayback reads first.
     */
    public int songPlayCount = 0;
    public int upsellSongCount = 0;
    private AudioManager audioManager = null;
    private AudioFocusListener audioFocusListener = null;
    /**
     * Typed as Object and cast at each use; it holds a RemoteControlClient only after
     * registerMediaButton ran on API 14 or above.
     */
    private Object remoteControlClient = null;
    /**
     * Callback given to renewHandler in onCreate for messages sent to that handler.
     */
    private Handler.Callback messageCallback = new MessageCallback(this);
    private final BroadcastReceiver trackDataReceiver = new TrackDataReceiver(this);
    /**
     * Set by handleNetworkState; when true, handlePlaybackError also cancels the screen and drops
     * the current track.
     */
    public boolean networkFailed = false;
    private final BroadcastReceiver notificationRemoveReceiver = new NotificationRemoveReceiver(this);
    /**
     * Lets both notification builders register notificationRemoveReceiver once, and lets onDestroy
     * unregister it only when it was registered.
     */
    boolean notificationReceiverRegistered = false;
    private BroadcastReceiver screenReceiver;

    Handler mainHandler = new Handler();

    /**
     * Last title, artist and album written to the lock screen together with artwork.
     */
    private String trackTitle = "";
    private String trackArtist = "";
    private String trackAlbum = "";
    /**
     * Optional external listener for state, track and artwork changes; setPlayerEventListener
     * ignores null, so removePlayerEventListener is the way to clear it.
     */
    private PlayerEventListener playerEventListener = null;

    static {
        // Runs once per class load, so every service instance shares the reflective lookups.
        initMediaButtonMethods();
    }

    /**
     * Start service for resume player
     */
    private void resumePlayerActivity() {
        // Marking the session live means a later now-playing request reaching setTrackCollection
        // refreshes the screen instead of reloading the collection.
        playbackPending = true;
        if (playbackManager != null) {
            // Clears the manager's fatal error before the resume screen opens and the queued play
            // runs.
            playbackManager.clearFatalError();
        }
        Intent intent = new Intent("com.draratro.snei.mu.phone.action.RESUME_PLAYER");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        // A play request is queued as well; handleMessage still drops it while PlayerSettings
        // reports ended.
        if (playerHandler != null) {
            playerHandler
                    .sendMessage(playerHandler.obtainMessage(MSG_PLAYER_PLAY));
        }
    }

    /**
     * All error and end-playback handling happens through this method: the
     * player is cancelled when the network failed, the notification is removed
     * (except for the upgrade tip), the error is broadcast and the service is
     * stopped.
     */
    final void handlePlaybackError() {
        // A network failure also tears down the live session: the screen or pending listener is
        // cancelled and the current track is dropped, so later notification paths see no track.
        if (networkFailed) {
            Logger.info("requesting to finish activity at PlaybackError = "
                    + playbackError, this);
            cancelPlayback();
            currentTrack = null;
        }
        /*
         * Remove notification in case of all the errors except for the
         * upgrade tip
         */
        if (AppErrorType.UPGRADE_TIP_NOTICE != playbackError) {
            Logger.info(
                    "removing notification at PlaybackError = " + playbackError,
                    this);
            removeNotification();
        }
        // Broadcasting first sets PlayerSettings ended, which blocks playback messages in
        // handleMessage; stop() then clears playbackError, so onDestroy has nothing left to
        // broadcast.
        broadcastPlaybackError(playbackError);
        stop();
    }

    /**
     * Cancel Playback
     */
    private void cancelPlayback() {
        // The active screen listener is preferred; pendingListener is cancelled only when no
        // screen is attached.
        playbackPending = false;
        if (playerListener != null) {
            playerListener.cancel();
        } else if (pendingListener != null) {
            // in case of resume scenario
            pendingListener.cancel();
        }
    }

    /**
     * Refreshes the playback state in the player if is active.
     */
    private void refreshPlaybackState() {
        // With a screen attached it is refreshed, and in state 5 the current progress is forwarded
        // through onPlaybackEvent, where PLAYBACK_PROGRESS reaches only the screen. Without a
        // screen (cold launch) playback is started from startIndex when the state is 6, the state
        // renewTicket sets after a failed renewal; getPlayState reports 7 when there is no
        // manager, so that branch needs one.
        if (playerListener != null) {
            playerListener.refresh(true);
            if (playbackManager.getUiState() == 5) {
                onPlaybackEvent(playbackManager.getPlaybackInfo(),
                        PlayerEvent.PLAYBACK_PROGRESS);
            }
        } else {
            /*
             * In application's cold launch case, the playerListener would be
             * null; start the playback while a track is being loaded.
             */
            if (getPlayState() == 6)
                initializePlayback(startIndex);
        }
    }

    /**
     * Resets the widget to its default mode
     */
    private void resetWidgetState() {
        // Puts the widget back to DEFAULT mode and redraws it; does nothing before the widget
        // exists.
        if (widget != null) {
            widget.setMode(WidgetMode.DEFAULT);
            widget.update();
        }
    }

    /*
     * Updates the widget state
     */
    private void updateWidgetState() {
        // Channel mode picks FAVORITE_CHANNEL when offline and NORMAL_CHANNEL otherwise; every
        // other collection uses OTHER. widget is used without a null check, so this must not run
        // before onCreate.
        WidgetMode mode = WidgetMode.DEFAULT;
        if (TrackCursorManager.getInstance(
                application.getApplicationContext()).isChannelMode()) {
            mode = PlayerSettings.getInstance().isOffline() ? WidgetMode.FAVORITE_CHANNEL
                    : WidgetMode.NORMAL_CHANNEL;
        } else {
            mode = WidgetMode.OTHER;
        }
        if (getPlayState() == 5) {
            widget.pause();
        } else {
            widget.play();
        }
        widget.setMode(mode);
        // The redraw happens only with a titled track; otherwise the new mode shows at the next
        // update.
        if ((currentTrack != null) && (currentTrack.title != null)) {
            widget.update();
        }
    }

    /**
     * This handles service stop for all error scenarios
     */
    final void stopPlayerService() {
        // Clearing the error first leaves onDestroy's broadcastPlaybackError with nothing to send,
        // unlike handlePlaybackError, which broadcasts before stopping.
        playbackError = null;
        setForegroundState(false);
        stopSelf();
    }

    /**
     * Sets up receivers
     */
    private void registerReceivers() {
        // new Handler() binds to the calling thread's looper, which is the main thread when this
        // runs from onCreate, so settings changes are delivered there.
        settingsObserver = new SettingsObserver(this, new Handler());
        SettingsManager.registerObserver(
                application.getApplicationContext(), settingsObserver);

        playbackStopReceiver = new StopPlaybackReceiver(this);
        IntentFilter playbackStopFilter = new IntentFilter();
        playbackStopFilter
                .addAction("com.draratro.snei.mu.phone.player.service.action.PLAYBACK_STOP");
        registerReceiver(playbackStopReceiver, playbackStopFilter);

        errorReceiver = new ErrorReceiver(this);
        IntentFilter errorFilter = new IntentFilter();
        errorFilter
                .addAction("com.draratro.snei.mu.phone.action.NOTIFY_ERROR_CONSUMED");
        registerReceiver(errorReceiver, errorFilter);

        serviceCommandReceiver = new WidgetUpdateReceiver(this);
        IntentFilter commandFilter = new IntentFilter();
        commandFilter.addAction("solsservicecommand");
        registerReceiver(serviceCommandReceiver, commandFilter);

        // Audio-becoming-noisy and Bluetooth ACL disconnects share one receiver.
        noisyReceiver = new ServiceStopReceiver(this);

        IntentFilter noisyFilter = new IntentFilter();
        noisyFilter.addAction("android.media.AUDIO_BECOMING_NOISY");
        noisyFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        registerReceiver(noisyReceiver, noisyFilter);

        headsetReceiver = new HeadsetEventReceiver();
        IntentFilter headsetFilter = new IntentFilter();
        headsetFilter.addAction("android.intent.action.MEDIA_BUTTON");
        // Priority 999 puts this receiver ahead of lower-priority receivers for ordered
        // MEDIA_BUTTON broadcasts.
        headsetFilter.setPriority(999);
        registerReceiver(headsetReceiver, headsetFilter);
    }

    /**
     * Removes any pending playback messages in the playerHandler message
     * queue.
     */
    private void removePendingMessages() {
        // Removes the playback, cursor, image, refresh and track-init messages but leaves
        // MSG_RELEASE_RESOURCE, MSG_GET_PLAYER and the network messages queued, so a collection
        // change does not drop teardown, the player connection or the toast.
        if (playerHandler != null) {
            playerHandler
                    .removeMessages(MSG_PLAYER_RESET);
            playerHandler
                    .removeMessages(MSG_PLAYER_PLAY);
            playerHandler
                    .removeMessages(MSG_PLAYER_PAUSE);
            playerHandler
                    .removeMessages(MSG_PLAYER_RESUME);
            playerHandler
                    .removeMessages(MSG_PLAYER_SEEK_START);
            playerHandler
                    .removeMessages(MSG_PLAYER_SEEK);
            playerHandler
                    .removeMessages(MSG_CACHE_FETCH);
            playerHandler
                    .removeMessages(MSG_FETCH_IMAGE);
            playerHandler
                    .removeMessages(MSG_NOTIFY_IMAGE_FETCH);
            playerHandler
                    .removeMessages(MSG_NOTIFY_PLAYBACK_CONTENT_REFRESH);
            playerHandler
                    .removeMessages(MSG_NOTIFY_UI_CONTENT_REFRESH);
            playerHandler
                    .removeMessages(MSG_INIT_TRACK);
        }
    }

    /**
     * Checks if ticket renew is needed for cloud content.
     * 
     * @return TRUE if renew in needed, FALSE otherwise.
     */
    private boolean isTicketRenewNeeded() {
        // Renewal is needed only while the licence manager reports valid and the player has not
        // finished; both conditions are read on each call.
        QriocityMusicApplication application = (QriocityMusicApplication) this
                .getApplicationContext();
        return application.getLicenseManager().isValid()
                && !PlayerSettings.getInstance().isFinished();
    }

    /**
     * Renews the ticket (if needed) for cloud content.
     */
    final void renewTicket() {
        Logger.debug("PlayerService Ticket Renew will be started now...");
        // In offline mode nothing runs, including the reset of ticketRenewing at the end.
        if (!SettingsManager.isOfflineMode(getApplicationContext())) {
            AuthResult isTicketRenewed;
            // Registration runs only when the skip-button preference is the string "false" and the
            // offline-online mode is not 1; every other combination counts as SUCCEEDED without a
            // call.
            if (BrowserPrefs.getString(application.getApplicationContext(),
                    "PREF_FILE_BROWSER", "KEY_SKIP_BUTTON", "false")
                    .equals("false")) {
                if (BrowserPrefs.getInt(application.getApplicationContext(),
                        "PREF_FILE_BROWSER", "KEY_OFFLINE_ONLINE_MODE", 0) == 1) {
                    // offline - online mode; no need to do ticket renewal
                    isTicketRenewed = AuthResult.SUCCEEDED;
                } else {
                    isTicketRenewed = ServiceLocator.getRegistrationService()
                            .startRegistration(application.getApplicationContext());
                }
            } else if (BrowserPrefs.getInt(application.getApplicationContext(),
                    "PREF_FILE_BROWSER", "KEY_OFFLINE_ONLINE_MODE", 0) == 1) {
                isTicketRenewed = AuthResult.SUCCEEDED;
            } else {
                isTicketRenewed = AuthResult.SUCCEEDED;
            }
            Logger.debug("PlayerService Ticket Renew has been finished. Renew result: "
                    + isTicketRenewed);
            // A failed renewal puts the manager in state 6, the state refreshPlaybackState checks
            // before calling initializePlayback when no screen is attached.
            if (isTicketRenewed == AuthResult.FAILED && playbackManager != null) {
                playbackManager.setPlayerState(6);
            }
            ticketRenewing = false;
        }
    }

    /**
     * Returns and clears the new collection flag
     * 
     * @return true if a different cursor is present in collection
     */
    private boolean consumeTrackFlag() {
        // Reads and resets lastChanged in one step, so only the first caller after a collection
        // change sees true.
        boolean changed = false;
        TrackCursorManager cacheManager = TrackCursorManager
                .getInstance(getApplicationContext());
        if (cacheManager.lastChanged) {
            cacheManager.lastChanged = false;
            changed = true;
        }
        return changed;
    }

    /**
     * Increments the 'Song Play count' whenever a song change occurs. Once the
     * threshold is reached, the user is prompted for upgrading the
     * subscription.
     */
    private void countSongPlayback() {
        // Only non-premium users are counted. The count is read from preferences (falling back to
        // the field), reset to 0 when the collection changed, otherwise incremented, and written
        // back. Example: stored 29 becomes 30, which passes > 29, so playback pauses and the
        // stored count goes back to 0 while the field keeps 30.
        if (!SubscriptionChecker.getInstance().isPremium(
                application.getApplicationContext())) {
            songPlayCount = BrowserPrefs.getInt(
                    application.getApplicationContext(),
                    "PREF_FILE_BROWSER", "KEY_SONG_COUNT_PLAYBACK",
                    songPlayCount);
            if (consumeTrackFlag()) {
                songPlayCount = 0;
            } else {
                songPlayCount++;
            }
            BrowserPrefs.putInt(application.getApplicationContext(),
                    "PREF_FILE_BROWSER", "KEY_SONG_COUNT_PLAYBACK",
                    songPlayCount);
            // Song Count has reached the threshold level, show the upgrade
            // suggestion
            if (songPlayCount > 29) {
                pause();
                BrowserPrefs.putInt(application.getApplicationContext(),
                        "PREF_FILE_BROWSER", "KEY_SONG_COUNT_PLAYBACK", 0);
                // The resume screen with upgrade suggestion 2 opens for the basic type, -1 and the
                // none type; any other subscription type gets only the pause.
                if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.basicType) {
                    Intent intent = new Intent(application
                            .getApplicationContext().getApplicationContext(),
                            ResumeActivity.class);
                    intent.setAction("com.draratro.snei.mu.phone.action.RESUME_PLAYER");
                    intent.putExtra("SHOW_SUBS_UPGRADE_SUGGESTION", 2);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.getApplicationContext()
                            .getApplicationContext().startActivity(intent);
                } else if (QriocityMusicApplication.getSubscriptionType() == -1) {
                    Intent intent = new Intent(application
                            .getApplicationContext().getApplicationContext(),
                            ResumeActivity.class);
                    intent.setAction("com.draratro.snei.mu.phone.action.RESUME_PLAYER");
                    intent.putExtra("SHOW_SUBS_UPGRADE_SUGGESTION", 2);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.getApplicationContext()
                            .getApplicationContext().startActivity(intent);
                } else if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType) {
                    Intent intent = new Intent(application
                            .getApplicationContext().getApplicationContext(),
                            ResumeActivity.class);
                    intent.setAction("com.draratro.snei.mu.phone.action.RESUME_PLAYER");
                    intent.putExtra("SHOW_SUBS_UPGRADE_SUGGESTION", 2);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.getApplicationContext()
                            .getApplicationContext().startActivity(intent);
                }
            }
        }
    }

    /**
     * Increments the upsell bar song count while the upsell bar is dismissed.
     * Once the threshold is reached, the upsell bar is turned on again.
     */
    private void countUpsellBar() {
        // Counts only while the upsell bar is dismissed. Example: stored 3 becomes 4, passes > 3,
        // and the bar is turned back on. consumeUpsellFlag runs only when the count is still 3 or
        // less, so a freshly loaded cursor turns the bar on earlier and its flag is left set on
        // the threshold path.
        if (SolsMusicBaseActivity.sUpsellDismissed) {
            upsellSongCount = BrowserPrefs.getInt(
                    application.getApplicationContext(),
                    "PREF_FILE_BROWSER", "KEY_SONG_COUNT_UPSELL_BAR",
                    upsellSongCount);
            upsellSongCount++;
            BrowserPrefs.putInt(application.getApplicationContext(),
                    "PREF_FILE_BROWSER", "KEY_SONG_COUNT_UPSELL_BAR",
                    upsellSongCount);
            // Song Count has reached the threshold level, turn on the upsell
            // bar
            if (upsellSongCount > 3 || consumeUpsellFlag()) {
                BrowserPrefs.putInt(application.getApplicationContext(),
                        "PREF_FILE_BROWSER", "KEY_SONG_COUNT_UPSELL_BAR", 0);
                QriocityMusicApplication.connectivityEnabled = true;
                SolsMusicBaseActivity.sUpsellDismissed = false;
                // The application messenger is sent message 0 to show the bar again; a
                // RemoteException is only logged, and the counter reset and flags above still take
                // effect.
                if (QriocityMusicApplication.messenger != null) {
                    try {
                        QriocityMusicApplication.messenger.send(Message
                                .obtain(null, 0));
                    } catch (RemoteException e) {
                        Logger.debug("UpsellBar Handler", e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Returns and clears the loaded flag of the cursor manager
     */
    private boolean consumeUpsellFlag() {
        // Same read-and-reset pattern as consumeTrackFlag, applied to the cursor manager's loaded
        // flag.
        boolean b = false;
        TrackCursorManager cacheManager = TrackCursorManager.getInstance(
                getApplicationContext());
        if (cacheManager.loaded) {
            cacheManager.loaded = false;
            b = true;
        }
        return b;
    }

    /**
     * Each lookup is skipped when its field is already set; the first exception ends the remaining
     * lookups and is logged.
     */
    private static void initMediaButtonMethods() {
        try {
            if (registerMediaButtonMethod == null) {
                registerMediaButtonMethod = AudioManager.class.getMethod(
                        "registerMediaButtonEventReceiver", ComponentName.class);
            }
            if (unregisterMediaButtonMethod == null) {
                unregisterMediaButtonMethod = AudioManager.class.getMethod(
                        "unregisterMediaButtonEventReceiver", ComponentName.class);
            }
            if (registerRemoteControlMethod == null) {
                registerRemoteControlMethod = AudioManager.class.getMethod(
                        "registerRemoteControlClient", ComponentName.class);
            }
            if (unregisterRemoteControlMethod == null) {
                unregisterRemoteControlMethod = AudioManager.class.getMethod(
                        "unregisterRemoteControlClient", ComponentName.class);
            }
        } catch (NoSuchMethodException e) {
            Logger.error("NoSuchMethodException");
            assert false;
        } catch (Exception e) {
            Logger.error("Exception");
            assert false;
        }
    }

    /**
     * Registers the media button component reflectively and then, on API 14 or above, wraps a
     * MEDIA_BUTTON broadcast for the same component in a PendingIntent, builds a
     * RemoteControlClient on it and registers that directly.
     */
    private void registerMediaButton() {
        try {
            if (registerMediaButtonMethod != null) {
                registerMediaButtonMethod.invoke(audioManager, mediaButtonComponent);
                if (Build.VERSION.SDK_INT >= 14) {
                    Intent mediaButtonIntent = new Intent("android.intent.action.MEDIA_BUTTON");
                    mediaButtonIntent.setComponent(mediaButtonComponent);
                    PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(
                            getApplicationContext(), 0, mediaButtonIntent, 0);
                    remoteControlClient = new RemoteControlClient(mediaPendingIntent);
                    audioManager.registerRemoteControlClient((RemoteControlClient) remoteControlClient);
                    // previous, play/pause and next
                    ((RemoteControlClient) remoteControlClient).setTransportControlFlags(137);
                }
            }
        } catch (InvocationTargetException e) {
            // An invocation failure rethrows the underlying RuntimeException or Error unchanged
            // and wraps anything else; access and other failures are only logged.
            Logger.error("InvocationTargetException");
            Logger.info("Exception", e);
            assert false;
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            Logger.error("IllegalAccessException");
            Logger.info("Exception", e);
            assert false;
        } catch (Exception e) {
            Logger.error("Exception");
            Logger.info("Exception", e);
            assert false;
        }
    }

    /**
     * Undoes registerMediaButton in the same order, casting remoteControlClient, which
     * registerMediaButton creates on API 14 or above.
     */
    private void unregisterMediaButton() {
        try {
            if (unregisterMediaButtonMethod != null) {
                unregisterMediaButtonMethod.invoke(audioManager, mediaButtonComponent);
                if (sdkVersion >= 14) {
                    audioManager.unregisterRemoteControlClient((RemoteControlClient) remoteControlClient);
                }
            }
        } catch (InvocationTargetException e) {
            Logger.error("InvocationTargetException");
            Logger.info("Exception", e);
            assert false;
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            Logger.error("IllegalAccessException");
            Logger.info("Exception", e);
            assert false;
        } catch (Exception e) {
            Logger.error("Exception");
            Logger.info("Exception", e);
            assert false;
        }
    }

    /**
     * Dispatches widget and notification actions. PLAY_PAUSE, PREVIOUS and NEXT open the resume
     * screen instead when not in offline mode and there is no active network. CLOSE hides the
     * notification and pauses. LIKE and DISLIKE need a current track and a subscription type other
     * than none or -1, and otherwise show the upsell toast.
     */
    private void performWidgetAction(Intent intent) {
        String action = intent.getAction();
        Logger.debug("performWidgetAction#action: " + action, this);
        if (controller == null) {
            controller = new ToastNotifier();
        }
        // The toast helper gets a context only once; later calls keep the first one.
        if (controller.getContext() == null
                && application.getApplicationContext() != null) {
            controller.setContext(application
                    .getApplicationContext().getApplicationContext());
        }
        PlayerSettings settings = PlayerSettings
                .getInstance();
        if ("PLAY_PAUSE".equals(action)) {
            NetworkInfo info = ((ConnectivityManager) getSystemService("connectivity"))
                    .getActiveNetworkInfo();
            if (!SettingsManager.isOfflineMode(getApplicationContext())
                    && info == null) {
                resumePlayerActivity();
            } else {
                togglePlayPause();
            }
        } else if ("PREVIOUS".equals(action)) {
            NetworkInfo info = ((ConnectivityManager) getSystemService("connectivity"))
                    .getActiveNetworkInfo();
            if (!SettingsManager.isOfflineMode(getApplicationContext())
                    && info == null) {
                resumePlayerActivity();
            } else {
                previous();
            }
        } else if ("NEXT".equals(action)) {
            NetworkInfo info = ((ConnectivityManager) getSystemService("connectivity"))
                    .getActiveNetworkInfo();
            if (!SettingsManager.isOfflineMode(getApplicationContext())
                    && info == null) {
                resumePlayerActivity();
            } else {
                next();
            }
        } else if ("CLOSE".equals(action)) {
            NotificationManager mgr = (NotificationManager) getSystemService("notification");
            mgr.cancel(PLAYER_NOTIFY_ID);
            // Clearing the flag makes the notification rebuild triggered by this pause re-enable
            // it without posting, so the closed notification does not come back.
            notificationEnabled = false;
            pause();
            removeNotification();
        } else {
            PlayerTrackInfo track = currentTrack;
            if (track != null) {
                FavoriteUtil favUtil = FavoriteUtil
                        .getInstance(controller);
                if ("LIKE".equals(action)) {
                    if (QriocityMusicApplication.getSubscriptionType() != QriocityMusicApplication.noneType
                            && QriocityMusicApplication.getSubscriptionType() != -1) {
                        // In offline mode, favorite operation is allowed only
                        // for history tracks.
                        if (!settings.isOffline() || track.isHistory) {
                            favUtil.updateFavorite(0, track);
                        }
                    } else {
                        // Toast Message to Subscribe for basic or premium
                        // subscription
                        Toast.makeText(application.getApplicationContext(),
                                com.draratro.snei.mu.phone.R.string.NO_SUBS_UPSELL_TXT, Toast.LENGTH_SHORT).show();
                    }
                } else if ("DISLIKE".equals(action)) {
                    // A dislike from inside the app acts on the last track saved in preferences,
                    // not on currentTrack, and does not skip to the next track.
                    PlayerTrackInfo curTrack = PlayerSharedPreferenceUtil
                            .getLastTrackInfo(appContext);
                    if (intent.getBooleanExtra("keyInsideApp", false)) {
                        if (QriocityMusicApplication.getSubscriptionType() != QriocityMusicApplication.noneType
                                && QriocityMusicApplication.getSubscriptionType() != -1) {
                            // Dislike from the Now playing screen uses the
                            // track saved in the preferences.
                            if (curTrack != null) {
                                // In a favourite channel a history track gets action 1 and any
                                // other track action 2; outside favourite channels the action is
                                // 1.
                                if (PlayerSharedPreferenceUtil
                                        .isFavouriteChannel(appContext, curTrack.guid)) {
                                    if (curTrack.isHistory) {
                                        favUtil.updateFavorite(1, curTrack);
                                    } else {
                                        favUtil.updateFavorite(2, curTrack);
                                    }
                                } else {
                                    favUtil.updateFavorite(1, curTrack);
                                }
                            }
                        } else {
                            Toast.makeText(application.getApplicationContext(),
                                    com.draratro.snei.mu.phone.R.string.NO_SUBS_UPSELL_TXT,
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else if (QriocityMusicApplication.getSubscriptionType() != QriocityMusicApplication.noneType
                            && QriocityMusicApplication.getSubscriptionType() != -1) {
                        // A dislike from outside the app uses the live track and skips with next()
                        // afterwards; offline it is action 1 for history tracks and 2 for others,
                        // online it is 1.
                        if (settings.isOffline()) {
                            if (track.isHistory) {
                                favUtil.updateFavorite(1, track);
                                next();
                            } else {
                                favUtil.updateFavorite(2, track);
                                next();
                            }
                        } else {
                            favUtil.updateFavorite(1, track);
                            next();
                        }
                    } else {
                        Toast.makeText(application.getApplicationContext(),
                                com.draratro.snei.mu.phone.R.string.NO_SUBS_UPSELL_TXT,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Updates the playback state of the remote control client.
     */
    private void updateRemoteClientState(RemoteControlClient remoteClient) {
        // Only two lock-screen states are reported: paused for state 5 and playing for every other
        // state, including loading.
        if (remoteClient != null && playbackManager != null) {
            if (playbackManager.getUiState() == 5) {
                remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
            } else {
                remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
            }
        }
    }

    /**
     * Maps the keycode of the provided KeyEvent to an appropriate action.
     */
    private void handleHeadsetKey(KeyEvent event) {
        // A null event maps to key code 0 and falls through to default, so it does nothing.
        int keyCode = 0;
        if (event != null) {
            keyCode = event.getKeyCode();
        }

        Logger.debug(
                "PlayerService*****Headset Key Code : *****" + keyCode, this);

        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                next();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                previous();
                break;
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                togglePlayPause();
                break;
            // Stop only pauses, and only from state 4, the state togglePlayPause pauses from; a
            // sticky background error opens the resume screen instead.
            case KeyEvent.KEYCODE_MEDIA_STOP:
                if (!checkBackgroundError()) {
                    if (4 == playbackManager.getUiState()) {
                        pause();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Broadcasts the error to the activities unless the player has finished.
     * 
     * @param error
     */
    private void broadcastPlaybackError(AppErrorType error) {
        // Cancelling first means a delayed network error task cannot run after this broadcast.
        if (errorTask != null) {
            errorTask.cancel();
        }
        // Nothing is sent for a null error or once the player has finished. Setting ended blocks
        // playback messages in handleMessage until onDestroy clears it.
        if (error != null
                && !PlayerSettings.getInstance().isFinished()) {
            Intent intent = new Intent(
                    "com.draratro.snei.mu.phone.action.BACKGROUND_ERROR");
            intent.putExtra("error", error);
            Logger.info("Broadcasting error...  " + error,
                    this);
            PlayerSettings.getInstance().setEnded(true);
            getApplicationContext().sendBroadcast(intent);
        }
    }

    /**
     * Notifies queue/playlist listeners of playback events
     * 
     * @param event
     *            The playback event
     * @param params
     *            event parameters
     */
    private void notifyQueueListeners(PlayerEvent event, Object... params) {
        // Only PLAYBACK_STARTED with a ProgressState and TRACK_CHANGED with a PlayerTrackInfo are
        // forwarded, and callers must pass at least one parameter for these two events; every
        // other event is ignored.
        for (PlaybackEvent l : playerListeners) {
            if (l != null) {
                switch (event) {
                    case PLAYBACK_STARTED:
                        if (params[0] instanceof ProgressState) {
                            l.onPlaybackEvent((ProgressState) params[0], event);
                        }
                        break;
                    case TRACK_CHANGED:
                        if (params[0] instanceof PlayerTrackInfo) {
                            l.onTrackChanged((PlayerTrackInfo) params[0]);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public static void setRenewSuppressed(boolean b) {
        renewSuppressed = b;
    }

    /**
     * Tells widget commands apart from browser start intents in onStartCommand; a null action is
     * not a playback action, so it takes the browser branch.
     */
    private boolean isPlaybackAction(String action) {
        return "PLAY_PAUSE".equals(action)
                || "PREVIOUS".equals(action)
                || "NEXT".equals(action)
                || "LIKE".equals(action)
                || "DISLIKE".equals(action)
                || "CLOSE".equals(action);
    }

    /*
     * Prepares the notification bar before starting/resuming the playback.
     * 
     * @param track
     *            TrackInfo object
     */
    private void prepareNotificationState(PlayerTrackInfo track) {
        // play passes the non-null emptyTrack, so the copy branch runs on each play request and
        // only a null track removes the notification.
        if (track != null) {
            // The default large cover is copied so the notification has art before the real image
            // loads; the copy is skipped once the default has been recycled.
            if (!defaultLargeCover.isRecycled()) {
                largeCover = Bitmap.createBitmap(defaultLargeCover);
            }
            // The audio manager and media button component are fetched again here, with the same
            // values onCreate set.
            if (sdkVersion >= 14) {
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                mediaButtonComponent = new ComponentName(getPackageName(),
                        PlayerServiceControlReceiver.class.getName());
            }
        } else {
            removeNotification();
        }
    }

    /**
     * Only updates the static flag; it never calls startForeground or stopForeground itself.
     */
    private static void setForegroundState(boolean isForeground) {
        foreground = isForeground;
    }

    /**
     * Loads the cover images of the track and updates the widget, the
     * notification bar and the lock screen.
     * 
     * @param track
     */
    private void fetchTrackImages(PlayerTrackInfo track) {
        // Runs on the worker thread through MSG_FETCH_IMAGE. It loads small and large art, falls
        // back to a copy of the half-size default small cover, hands a usable small cover to
        // coverBitmap, the event listener and preferences, then refreshes the widget, the
        // notification and the lock screen.
        if (track != null) {
            if (imageLoader == null) {
                imageLoader = new EmptyAdapter(
                        application, this);
            }

            smallCover = imageLoader.loadArtImage(
                    track.imageGuid, ImageSlot.CA_SMALL);

            largeCover = imageLoader.loadArtImage(
                    track.imageGuid, ImageSlot.CA_LARGE);

            if (smallCover == null) {
                if (defaultSmallCover == null) {
                    BitmapFactory.Options ops = new BitmapFactory.Options();
                    // inSampleSize 2 decodes at half width and half height, a quarter of the
                    // pixels.
                    ops.inSampleSize = 2;
                    defaultSmallCover = BitmapFactory
                            .decodeResource(
                                    application
                                            .getApplicationContext()
                                            .getResources(),
                                    com.draratro.snei.mu.phone.R.drawable.widget_def_albm_ico,
                                    ops);
                }
                smallCover = Bitmap.createBitmap(defaultSmallCover);
            }

            // A recycled cover is not handed out; the widget below still receives smallCover as it
            // is.
            if (smallCover != null && !smallCover.isRecycled()) {
                coverBitmap = smallCover;
                if (playerEventListener != null) {
                    playerEventListener.onTrackArtworkUpdated(smallCover);
                }
                PlayerSharedPreferenceUtil.saveLastTrackBitmap(this
                        .getApplicationContext(), smallCover);
            }

            // Updating Widget
            widget.setTrackInfo(track.artist, track.title, smallCover);
            widget.update();

            // API 14 and above get the custom large notification and lock-screen metadata; older
            // versions get the legacy notification only.
            if (sdkVersion >= 14) {
                // Update Large Notification bar images after image
                // download
                updateLargeNotification(track);

                // Update Remote control data (Lock Screen) after
                // image download
                updateRemoteMetadata(track);
            } else {
                updateLegacyNotification(track);
            }
        }
    }

    /**
     * Resumes the playback if the network is good enough, otherwise handles
     * the playback error.
     * 
     * @param isNetworkDisconnected
     */
    private void handleNetworkState(boolean isNetworkDisconnected) {
        // Decides between resuming and failing after a network change. Wi-Fi resumes only at the
        // top signal level: calculateSignalLevel with 5 levels returns 0 to 4, so > 3 means 4. A
        // mobile or WiMAX connection hands over to the signal strength listener while mobile data
        // is connected or connecting; any other type, or no connection, ends in
        // handlePlaybackError.
        NetworkInfo netInfo = null;
        networkFailed = isNetworkDisconnected;
        playerHandler
                .sendMessage(playerHandler.obtainMessage(MSG_SHOW_DISCONNECTED_TOAST));
        ConnectivityManager conMan = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMan != null) {
            netInfo = conMan.getActiveNetworkInfo();
        }
        if (netInfo != null
                && NetworkInfo.DetailedState.CONNECTED == netInfo
                        .getDetailedState()) {
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifiManager.getConnectionInfo();
                int rssiSignal = WifiManager.calculateSignalLevel(info.getRssi(), 5);

                if (rssiSignal > 3) {
                    resume();
                } else {
                    handlePlaybackError();
                }
            } else if (netInfo.getType() != ConnectivityManager.TYPE_MOBILE
                    && netInfo.getType() != ConnectivityManager.TYPE_WIMAX) {
                handlePlaybackError();
            } else if (conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                    .isConnectedOrConnecting()) {
                playerHandler
                        .sendMessage(playerHandler.obtainMessage(MSG_LISTEN_SIGNAL_STRENGTH));
            } else {
                handlePlaybackError();
            }
        } else {
            handlePlaybackError();
        }
    }

    /**
     * Broadcasts whether this service is idle or active.
     * 
     * @param state
     *            Service's current state
     */
    private void broadcastServiceState(int state) {
        // Sent as an ordered broadcast with no permission; 1 comes from onBind, onCreate and
        // onStartCommand, 0 from onDestroy.
        Intent intent = new Intent();
        intent.setAction("com.draratro.snei.mu.intent.action.service_state_changed");
        intent.putExtra("com.draratro.snei.mu.intent.extra.SERVICE_STATE", state);
        sendOrderedBroadcast(intent, null);
    }

    /**
     * Updates Large Notification data
     * 
     * @param currentTrack
     *            - The track for which notification needs to be updated
     */
    private void updateLargeNotification(PlayerTrackInfo currentTrack) {
        // Builds the API 14+ custom notification only for a track with a non-empty title;
        // imageLoader must already exist here.
        if (currentTrack != null && currentTrack.title != null
                && !currentTrack.title.equals("")) {
            largeCover = imageLoader.loadArtImage(
                    currentTrack.imageGuid, ImageSlot.CA_LARGE);

            if (largeCover == null || largeCover.isRecycled()) {
                Logger.debug("updateNotificationData (X): Default Image: "
                        + defaultLargeCover, this);

                if (defaultLargeCover == null || defaultLargeCover.isRecycled()) {
                    BitmapFactory.Options ops = new BitmapFactory.Options();
                    ops.inSampleSize = 2;
                    defaultLargeCover = BitmapFactory.decodeResource(
                            application
                                    .getApplicationContext().getResources(),
                            com.draratro.snei.mu.phone.R.drawable.notefication_def_albm_ico, ops);
                }
                largeCover = Bitmap.createBitmap(defaultLargeCover);
            }

            // Tapping the notification opens the startup screen with start_player_if_exists set.
            Intent notIntent = new Intent(this, StartupActivity.class);
            notIntent.putExtra("start_player_if_exists", true);
            notIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PendingIntent contentIntent = PendingIntent.getActivity(
                    this, 0, notIntent, 0);

            // Swiping the notification away broadcasts NOTIFICATION_REMOVE_ACTION to
            // notificationRemoveReceiver, which is registered here on first use only.
            Intent notify = new Intent("NOTIFICATION_REMOVE_ACTION");
            PendingIntent pendingNotify = PendingIntent.getBroadcast(
                    application
                            .getApplicationContext(), 0, notify, 0);
            if (!notificationReceiverRegistered) {
                registerReceiver(notificationRemoveReceiver,
                        new IntentFilter("NOTIFICATION_REMOVE_ACTION"));
                notificationReceiverRegistered = true;
            }

            RemoteViews notificationLayout = new RemoteViews(
                    getPackageName(),
                    com.draratro.snei.mu.phone.R.layout.player_notification_bar_ics);

            notificationLayout.setTextViewText(
                    com.draratro.snei.mu.phone.R.id.trackname,
                    currentTrack.title);
            notificationLayout.setTextViewText(
                    com.draratro.snei.mu.phone.R.id.artistname,
                    currentTrack.artist);
            if (largeCover != null && !largeCover.isRecycled())
                notificationLayout.setImageViewBitmap(
                        com.draratro.snei.mu.phone.R.id.notifyCoverArt,
                        largeCover);

            if (playbackManager != null) {
                // State 4 shows the pause button and state 5 the play button, both wired to the
                // same play/pause intent; in any other state the layout's default visibility
                // stays.
                if (playbackManager.getUiState() == 4) {
                    notificationLayout.setViewVisibility(
                            com.draratro.snei.mu.phone.R.id.notification_tray_pause, View.VISIBLE);
                    notificationLayout.setViewVisibility(
                            com.draratro.snei.mu.phone.R.id.notification_tray_play, View.INVISIBLE);
                    notificationLayout.setOnClickPendingIntent(
                            com.draratro.snei.mu.phone.R.id.notification_tray_pause,
                            PlayerPendingIntents.getPlayPauseIntent(appContext));
                } else if (playbackManager.getUiState() == 5) {
                    notificationLayout.setViewVisibility(
                            com.draratro.snei.mu.phone.R.id.notification_tray_play, View.VISIBLE);
                    notificationLayout.setViewVisibility(
                            com.draratro.snei.mu.phone.R.id.notification_tray_pause, View.INVISIBLE);
                    notificationLayout.setOnClickPendingIntent(
                            com.draratro.snei.mu.phone.R.id.notification_tray_play,
                            PlayerPendingIntents.getPlayPauseIntent(appContext));
                }
            }
            // Set the button listeners
            notificationLayout.setOnClickPendingIntent(
                    com.draratro.snei.mu.phone.R.id.notification_tray_next,
                    PlayerPendingIntents.getNextIntent(appContext));
            notificationLayout.setOnClickPendingIntent(
                    com.draratro.snei.mu.phone.R.id.close,
                    PlayerPendingIntents.getCloseIntent(appContext));

            Notification notification = new Notification.Builder(
                    application)
                    .setContentTitle(currentTrack.title)
                    .setContentText(currentTrack.artist)
                    .setContent(notificationLayout)
                    .setLargeIcon((Bitmap) null)
                    .setSmallIcon(
                            com.draratro.snei.mu.phone.R.drawable.notification_tray_qriocity_logo_ico)
                    .setWhen(0L).setOngoing(false).setContentIntent(contentIntent)
                    .setDeleteIntent(pendingNotify)
                    .setTicker(currentTrack.title).getNotification();
            notification.deleteIntent = pendingNotify;

            // This build either re-arms the flag after CLOSE or posts; while the service is not in
            // the foreground nothing is posted here.
            if (!notificationEnabled) {
                notificationEnabled = true;
            } else if (foreground && null != notification) {
                // Update the notification when the service is running
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.notify(PLAYER_NOTIFY_ID, notification);
            }
        }
    }

    /**
     * Call ticket renewal methods based on thread mode
     * 
     * @param async
     */
    void renewTicketAsync(boolean async) {
        // ticketRenewing is set before dispatch, so calls made while a renewal is queued or
        // running do nothing. Async mode posts a ServiceRunnable to the renew looper; sync mode
        // runs renewTicket on the caller's thread, which for playback messages is the worker
        // thread.
        Logger.debug("PlayerService renewTicket called ...");
        if (!ticketRenewing && isTicketRenewNeeded()) {
            Logger.debug("PlayerService renewTicket called,inside ...");

            ticketRenewing = true;
            if (async) {
                // When renewHandler is null (after onDestroy) nothing is posted and ticketRenewing
                // stays set.
                if (renewHandler != null
                        && !renewHandler.hasMessages(MSG_TICKET_RENEW)) {
                    renewHandler.post(new ServiceRunnable(this));
                }
            } else {
                renewTicket();
            }
        }
    }

    /**
     * Updates the notification bar on devices below API level 14
     * 
     * @param currentTrack
     *            - The track for which notification needs to be updated
     */
    private void updateLegacyNotification(PlayerTrackInfo currentTrack) {
        // Variant for API levels below 14: a plain Notification with the older layout, marked as
        // an ongoing event, posted under the same rules as the large notification.
        if (currentTrack != null && currentTrack.title != null
                && !currentTrack.title.equals("")) {
            RemoteViews notificationLayout = new RemoteViews(getPackageName(),
                    com.draratro.snei.mu.phone.R.layout.player_notification_bar);
            largeCover = imageLoader.loadArtImage(
                    currentTrack.imageGuid, ImageSlot.CA_LARGE);
            Logger.debug("updateNotificationData:  Image: " + largeCover
                    + " Track: " + currentTrack.title + " GUID: " + currentTrack.guid
                    + " Artist: " + currentTrack.artist, this);
            if (largeCover == null || largeCover.isRecycled()) {
                Logger.debug("updateNotificationData (X): Default Image: "
                        + defaultLargeCover, this);
                if (defaultLargeCover == null || defaultLargeCover.isRecycled()) {
                    BitmapFactory.Options ops = new BitmapFactory.Options();
                    ops.inSampleSize = 2;
                    defaultLargeCover = BitmapFactory.decodeResource(
                            application.getApplicationContext().getResources(),
                            com.draratro.snei.mu.phone.R.drawable.notefication_def_albm_ico, ops);
                }
                largeCover = Bitmap.createBitmap(defaultLargeCover);
            }
            if (largeCover != null && !largeCover.isRecycled()) {
                notificationLayout.setImageViewBitmap(
                        com.draratro.snei.mu.phone.R.id.notifyCoverArt, largeCover);
            }
            notificationLayout.setTextViewText(
                    com.draratro.snei.mu.phone.R.id.trackname, currentTrack.title);
            notificationLayout.setTextViewText(
                    com.draratro.snei.mu.phone.R.id.artistname, currentTrack.artist);
            Notification notification = new Notification();
            notification.contentView = notificationLayout;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            // The status bar icon is only assigned when the state is not 5 and a manager exists;
            // otherwise the icon field keeps its default.
            if (playbackManager != null && playbackManager.getUiState() != 5) {
                notification.icon = com.draratro.snei.mu.phone.R.drawable.status_bar_qriocity_logo_ico;
            }
            if (currentTrack.title != null && !currentTrack.title.equals("")) {
                notification.tickerText = currentTrack.title;
            }
            Intent notIntent = new Intent(this, StartupActivity.class);
            notIntent.putExtra("start_player_if_exists", true);
            notIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent notify = new Intent("NOTIFICATION_REMOVE_ACTION");
            PendingIntent pendingNotify = PendingIntent.getBroadcast(
                    application.getApplicationContext(), 0, notify, 0);
            if (!notificationReceiverRegistered) {
                registerReceiver(notificationRemoveReceiver,
                        new IntentFilter("NOTIFICATION_REMOVE_ACTION"));
                notificationReceiverRegistered = true;
            }
            notification.contentIntent = PendingIntent.getActivity(this, 0, notIntent, 0);
            notification.deleteIntent = pendingNotify;
            if (!notificationEnabled) {
                notificationEnabled = true;
            } else if (foreground) {
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                        .notify(PLAYER_NOTIFY_ID, notification);
            }
        }
    }

    /**
     * Updates the lock screen controls while the screen is locked.
     * 
     * @param currentTrack
     *            - The track data to be shown on the lock screen
     */
    final void updateRemoteMetadata(PlayerTrackInfo currentTrack) {
        // Lock-screen metadata is written only while the keyguard is in restricted input mode;
        // otherwise the call only logs.
        if (Build.VERSION.SDK_INT >= 14) {
            RemoteControlClient client = (RemoteControlClient) this.remoteControlClient;
            // Title, artist and album are formatted through one string resource into the single
            // line used as the lock-screen title.
            String trackDetailsString = String.format(appContext
                    .getString(com.draratro.snei.mu.phone.R.string.SONG_ARTIST_ALBUM_NAME_TXT),
                    currentTrack.title, currentTrack.artist,
                    currentTrack.album);
            KeyguardManager keyguardManager = (KeyguardManager) application
                    .getApplicationContext()
                    .getSystemService(Context.KEYGUARD_SERVICE);

            if (!keyguardManager.inKeyguardRestrictedInputMode()) {
                Logger.debug(
                        "updateRemoteControlData avoid as screen is not in lock state");
            } else {
                remoteLock.lock();
                try {
                    // With usable large art and a loader, the metadata is rebuilt from empty
                    // (editMetadata(true)) with title, album, artist and artwork; otherwise only
                    // the title is replaced and the other fields are kept.
                    if (largeCover != null && !largeCover.isRecycled()
                            && imageLoader != null) {
                        trackTitle = currentTrack.title;
                        trackArtist = currentTrack.artist;
                        trackAlbum = currentTrack.album;
                        client.editMetadata(true)
                                .putString(MediaMetadataRetriever.METADATA_KEY_TITLE,
                                        trackDetailsString)
                                .putString(MediaMetadataRetriever.METADATA_KEY_ALBUM,
                                        currentTrack.album)
                                .putString(MediaMetadataRetriever.METADATA_KEY_ARTIST,
                                        currentTrack.artist)
                                .putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK,
                                        largeCover)
                                .apply();
                    } else {
                        // Without a usable album art only the title is updated
                        client.editMetadata(false)
                                .putString(MediaMetadataRetriever.METADATA_KEY_TITLE,
                                        trackDetailsString).apply();
                    }
                } catch (Exception e) {
                    // Any failure while editing is only logged, and the finally block still
                    // releases the lock.
                    Logger.debug("Exception in lock");
                } finally {
                    remoteLock.unlock();
                }
                // The playback state is set after the lock has been released, from the same
                // client.
                updateRemoteClientState(client);
            }
        }
    }

    /**
     * Shows a copy of the default cover at once and queues the real art fetch for the worker. The
     * first and last flags come from hasPrevious and hasNext, which also overwrite previousIndex
     * and nextIndex.
     */
    private void updateWidgetForTrack(PlayerTrackInfo currentTrack) {
        smallCover = Bitmap.createBitmap(defaultSmallCover);
        // Fetch Album Art
        if (playerHandler != null) {
            playerHandler.sendMessage(playerHandler.obtainMessage(
                    MSG_FETCH_IMAGE, currentTrack));
        }

        // Offline, history tracks show NORMAL_CHANNEL mode and other tracks FAVORITE_CHANNEL;
        // online the mode is left as it was.
        if (PlayerSettings.getInstance().isOffline()) {
            if (currentTrack.isHistory) {
                widget.setMode(WidgetMode.NORMAL_CHANNEL);
            } else {
                widget.setMode(WidgetMode.FAVORITE_CHANNEL);
            }
        }
        widget.setTrackInfo(currentTrack.artist, currentTrack.title, smallCover);
        widget.setFirstSong(!hasPrevious(currentIndex));
        widget.setLastSong(!hasNext(currentIndex));
        widget.update();

        // A background type is saved only in channel mode: bg.history for history tracks,
        // bg.channel for the rest, null outside channel mode.
        String bgType = cacheManager.isChannelMode()
                ? (currentTrack.isHistory ? "bg.history" : "bg.channel")
                : null;
        PlayerSharedPreferenceUtil.savePlayingTrackInfo(
                application.getApplicationContext(),
                currentTrack.imageGuid, currentIndex, bgType);
        PlayerSharedPreferenceUtil.savePlayStatus(
                application.getApplicationContext(),
                playbackManager.isPlayingOrLoading());
    }

    public static PlaybackManager getPlaybackManager() {
        return playbackManager;
    }

    public static boolean isRenewSuppressed() {
        return renewSuppressed;
    }

    /**
     * To know if the PlayerService is running foreground or background
     * 
     * @return the foreground
     */
    public static boolean isForeground() {
        return foreground;
    }

    /**
     * Get the current cover image
     * 
     * @return the cover
     */
    public static Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    private void clearTrackData() {
        emptyTrack.album = "";
        emptyTrack.artist = "";
        emptyTrack.title = "";
    }

    /**
     * Called from onDestroy. The release message goes to the front of the worker queue and carries
     * the current manager before the static field is nulled, so the worker releases that exact
     * manager even if a new one exists by then.
     */
    private void releaseResources() {
        setForegroundState(false);
        Logger.debug(
                "Sending msg to release PlaybackManager", this);
        if (playerHandler != null) {
            if (!playerHandler
                    .sendMessageAtFrontOfQueue(playerHandler.obtainMessage(MSG_RELEASE_RESOURCE,
                            playbackManager))) {
                Logger.debug(
                        "clearMemory() - unable to post MSG_RELEASE_RESOURCE!",
                        this);
            }
            // The manager and track are cleared only when the worker handler still exists; after
            // an earlier release both stay as they are.
            playbackManager = null;
            currentTrack = null;
        }

        removeNotification();
        PlayerSharedPreferenceUtil
                .savePlayStatus(application.getApplicationContext(), Boolean.valueOf(false));
        /*
         * Explicit Cleanup is done as a precaution here, as we are done with
         * all bitmaps anyway
         */
        if (smallCover != null) {
            smallCover.recycle();
        }
        if (largeCover != null) {
            largeCover.recycle();
        }
        if (defaultSmallCover != null) {
            defaultSmallCover.recycle();
        }
        if (defaultLargeCover != null) {
            defaultLargeCover.recycle();
        }

        if (pendingListener != null) {
            pendingListener = null;
        }
        if (playerListener != null) {
            playerListener = null;
        }

        // These receivers are unregistered without a guard, so this method must run only once per
        // instance, after registerReceivers.
        unregisterReceiver(serviceCommandReceiver);
        unregisterReceiver(headsetReceiver);
        unregisterReceiver(noisyReceiver);
        unregisterReceiver(playbackStopReceiver);
        unregisterReceiver(errorReceiver);
        SettingsManager
                .unregisterObserver(application.getApplicationContext(),
                        settingsObserver);
    }

    // Method to launch startup activity
    private void launchStartupActivity() {
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
        Intent startupActivity = new Intent(
                application.getApplicationContext(), StartupActivity.class);
        startupActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startupActivity);
    }

    /**
     * Toggle play/pause
     */
    private void togglePlayPause() {
        // State 4 pauses and state 5 resumes; any other state plays from startIndex. Nothing
        // happens while a sticky background error exists or when there is no manager.
        if (!checkBackgroundError()) {
            if (playbackManager != null) {
                int state = playbackManager.getUiState();
                if (4 == state) {
                    pause();
                } else if (5 == state) {
                    resume();
                } else {
                    play(startIndex);
                }
            }
        }
    }

    /**
     * Block all playback action as long as the 'Sticky Background Error' is in
     * action.
     * 
     * @return True if Error is found
     */
    private boolean checkBackgroundError() {
        // registerReceiver with a null receiver only returns the current sticky intent for the
        // action and registers nothing. When one exists, the session is marked live, the manager's
        // fatal error is cleared and the resume screen opens; callers then skip their own action.
        boolean hasStickyError = true;

        Intent intent = registerReceiver(
                null,
                new IntentFilter(
                        "com.draratro.snei.mu.phone.action.STICKY_BACKGROUND_ERROR"));
        if (null != intent) {
            Logger.debug(
                    "isErrorDialogPending() > backgroundError occured; launching resume activity ",
                    this);

            playbackPending = true;
            playbackManager.clearFatalError();
            Intent resumeActivityEnable = new Intent(
                    "com.draratro.snei.mu.phone.action.RESUME_PLAYER");
            resumeActivityEnable.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(resumeActivityEnable);
        } else {
            hasStickyError = false;
        }

        return hasStickyError;
    }

    /**
     * remove current listener
     */
    @Override
    public void removeServiceListener() {
        // Progress delivery is paused while no screen is attached; pendingListener is kept for
        // cancelPlayback.
        Logger.debug("Remove Service Listener...",
                this);
        if (playbackManager != null) {
            playbackManager.setProgressPaused(true);
        }
        if (playerListener != null) {
            playerListener = null;
        }
    }

    /**
     * Tries to start specified index playback
     * 
     * @param index
     */
    @Override
    public void play(int index) {
        // Ignored in offline channel mode. Otherwise the manager goes to state 7, the notification
        // is prepared, currentIndex is set and the play message queued; PlaybackManager.play
        // itself runs later on the worker once audio focus is granted.
        Logger.debug("PlayRequest From User---> Index =  " + index, this);
        if (!(SettingsManager
                .isOfflineMode(getApplicationContext()) && cacheManager
                .isChannelMode())) {
            if (playbackManager != null) {
                playbackManager.setPlayerState(7);
            }
            // trackInitPending is set only when a track is already current, letting the next
            // onTrackPlaybackInit consume it.
            if (playerHandler != null && getCurrentTrack() != null) {
                trackInitPending = true;
            } else {
                trackInitPending = false;
            }
            prepareNotificationState(emptyTrack);
            currentIndex = index;
            if (playerHandler != null) {
                playerHandler.sendMessage(playerHandler
                        .obtainMessage(MSG_PLAYER_PLAY));
            }
            if (playerEventListener != null) {
                playerEventListener.onPlayerStateChanged(4);
            }
        }
    }

    @Override
    public void setTrackCollection(final int collectionType, final String collectionCode,
            final boolean songFeed, final boolean shuffle, int index,
            final String trackGuid, final String searchKey,
            final boolean isNowPlayingInvoked, final boolean autoPlay) {
        // Delegates with acceptWithoutCollectionChange false, which means a cursor fetch is queued
        // whenever a fetch is reached.
        setTrackCollection(collectionType, collectionCode, songFeed, shuffle, index,
                trackGuid, searchKey, isNowPlayingInvoked, autoPlay, false);
    }

    @Override
    public void setTrackCollection(final int collectionType, final String collectionCode,
            final boolean songFeed, final boolean shuffle, int index,
            final String trackGuid, final String searchKey,
            final boolean isNowPlayingInvoked, final boolean autoPlay,
            boolean acceptWithoutCollectionChange) {
        boolean currentVsNewIndexFlag;
        int currentcollectionType;

        // The cursor manager can still be missing when this is reached before a browser start
        // command created it.
        if (cacheManager == null) {
            cacheManager = TrackCursorManager
                    .getInstance(application.getApplicationContext());
            cacheManager.setListener((TrackCursorListener) this);
        }

        // A real collection request records the start index and whether it differs from
        // currentIndex; -257 never counts as different. Example: currentIndex 3 and index 5 give
        // true, index -257 gives false.
        if (collectionType != 0 && !isNowPlayingInvoked) {
            currentVsNewIndexFlag = index != currentIndex
                    && index != -257;
            currentcollectionType = collectionType;
            this.startIndex = index;
        } else {
            Logger.debug(
                    "setTrackCollection->> Playing from PlayNow or Background",
                    this);

            // A now-playing or background request during a live session only refreshes the screen
            // and returns, so the running playback is not reloaded.
            if (playbackPending) {
                refreshPlaybackState();
                return;
            }
            currentcollectionType = cacheManager.type;
            currentVsNewIndexFlag = false;
        }

        // to check whether index is passed or not.
        boolean isIndexPassed;

        // -257 means no start index was passed (as the log states); playback then starts at 0 and
        // isIndexPassed is false.
        if (index == -257) {
            Logger.debug(
                    "setTrackCollection#index = IntentParam.NO_START_INDEX",
                    this);
            index = 0;
            this.startIndex = 0;
            isIndexPassed = false;
        } else {
            isIndexPassed = true;
        }

        Logger.debug("setTrackCollection() >>  " + "collectionType: "
                + currentcollectionType + " isCloudPlay: " + songFeed
                + " isShuffle: " + shuffle + " mStartIndex: " + this.startIndex
                + " guid: " + trackGuid + " searchKey: " + searchKey, this);

        boolean apply = cacheManager
                .applyPlayback(
                        currentcollectionType,
                        collectionCode,
                        songFeed,
                        shuffle,
                        this.startIndex, trackGuid,
                        searchKey, autoPlay);
        // When applyPlayback reports a changed collection, the notification and queued messages
        // are cleared, the controller reset and the manager told the new index, and a cursor fetch
        // is queued unless acceptWithoutCollectionChange is set.
        if (apply) {
            removeNotification();
            playbackPending = false;
            currentTrack = null;
            currentIndex = index;
            removePendingMessages();
            Logger.debug("setTrackCollection-->> collection changed...", this);
            if (playbackManager != null) {
                // MSG_PLAYER_RESET is queued after removePendingMessages, so it is not removed
                // along with the stale messages.
                if (playerHandler != null)
                    playerHandler.sendMessage(playerHandler
                            .obtainMessage(MSG_PLAYER_RESET));
                playbackManager.notifyCollectionChange(index);
            }
            if (playerHandler != null && !acceptWithoutCollectionChange) {
                playerHandler
                        .sendMessage(playerHandler
                                .obtainMessage(MSG_CACHE_FETCH));
            }
            updateWidgetState();
            // Non-premium users start the KEY_SONG_COUNT counter over on each new collection.
            if (!SubscriptionChecker
                    .getInstance()
                    .isPremium(
                            application.getApplicationContext())) {
                BrowserPrefs.putInt(application.getApplicationContext(),
                        "PREF_FILE_BROWSER", "KEY_SONG_COUNT", 0);
            }
        } else {
            Logger.debug(
                    "setTrackCollection -->> collection not changed...", this);
            // Same collection: without a live session the cursor is fetched again; with one, the
            // code chooses between resume and a jump.
            if (!playbackPending) {
                if (playerHandler != null && !acceptWithoutCollectionChange) {
                    playerHandler
                            .sendMessage(playerHandler
                                    .obtainMessage(MSG_CACHE_FETCH));
                }
            } else {
                if (playbackManager != null) {
                    // In state 5, a different passed index outside type-1 collections plays that
                    // index with renewal suppressed; anything else resumes. In other states a
                    // different index plays it. Example: paused at 3, a request for 5 in type 2
                    // plays 5 and a request for 3 resumes.
                    if (playbackManager.getUiState() == 5) {
                        if (currentVsNewIndexFlag && isIndexPassed
                                && currentcollectionType != 1) {
                            currentTrack = null;
                            PlayerService.renewSuppressed = true;
                            play(index);
                        } else {
                            resume();
                        }
                    } else if (currentVsNewIndexFlag
                            && currentcollectionType != 1
                            && playbackManager.getUiState() != 5) {
                        currentTrack = null;
                        play(index);
                    }
                }
                // The screen is refreshed in every live-session case, after any play or resume has
                // been queued.
                refreshPlaybackState();
            }
        }
    }

    /**
     * Sets data in the Track Data (TrackCursor)
     * 
     * @param trackData
     *            - collection of tracks
     * @param index
     *            - position of current index
     */
    @Override
    public void setTrackData(SparseArray trackData, int index) {
        // Converts TrackItem entries to PlayerTrackInfo keyed by row index; null entries and other
        // types are dropped, and a null array adds an empty set.
        SparseArray<PlayerTrackInfo> newItems = new SparseArray<PlayerTrackInfo>();
        if (trackData != null) {
            for (int i = 0; i < trackData.size(); i++) {
                Object objItem = trackData.get(trackData.keyAt(i));
                if (objItem != null && objItem instanceof TrackItem) {
                    TrackItem trackItem = (TrackItem) objItem;
                    PlayerTrackInfo nTrackData = new PlayerTrackInfo();
                    nTrackData.guid = trackItem.getGuid();
                    nTrackData.title = trackItem.getName();
                    nTrackData.album = trackItem.getReleaseName();
                    nTrackData.albumGuid = trackItem.getReleaseGuid();
                    nTrackData.artistGuid = trackItem.getArtistGuid();
                    nTrackData.artist = trackItem.getArtistName();
                    nTrackData.index = trackItem.getRowIndex();
                    nTrackData.imageGuid = trackItem.getImageGuid();
                    newItems.put(trackItem.getRowIndex(), nTrackData);
                }
            }
        }

        if (cacheManager != null) {
            // Set the data and reload the cursors
            cacheManager.getCursor().addTracks(newItems, index);
            cacheManager.getSharedCursor();
            cacheManager.mergeCursors();
        }
        // With a screen attached the state goes to 7 and the screen refreshes; a manager must
        // exist at that point.
        if (playerListener != null) {
            playbackManager.setPlayerState(7);
            playerListener.refresh(true);
        }
    }

    /**
     * Stores the error and handles it: network errors are handled after a
     * delay, fatal and licence errors stop the service.
     * 
     * @param error
     *            The error code.
     * @param isNeedToHandleError
     *            Handle or Ignore error
     */
    @Override
    public void onPlaybackError(AppErrorType error, boolean isNeedToHandleError) {
        // Network-type errors are delayed by 500 ms through a ServiceTimerTask, which
        // broadcastPlaybackError can cancel. FATAL_ERROR and SERVER_ERROR_AND_CLOSE stop and then
        // broadcast, the licence and metering errors listed below stop and broadcast, and any
        // other error is only broadcast.
        playbackError = error;
        if (error.equals(AppErrorType.SODA_NETWORK_ERROR)
                || error.equals(AppErrorType.SSL_ERROR)
                || error.equals(AppErrorType.NETWORK_UNAVAILABLE)) {
            errorTask = new ServiceTimerTask(this,
                    isNeedToHandleError);
            // Each call creates a new Timer, and with it a new java.util.Timer background thread.
            new Timer().schedule(errorTask, 500L);
        } else if (error.equals(AppErrorType.FATAL_ERROR)
                || error.equals(AppErrorType.SERVER_ERROR_AND_CLOSE)) {
            Logger.info("stopping Player Service as PlaybackError = "
                    + error, this);
            playbackError = error;
            // stop() clears playbackError, but the broadcast uses the parameter, so the error
            // still goes out.
            stop();
            broadcastPlaybackError(error);
        } else {
            if (error.equals(AppErrorType.METERING_FULL)
                    || error.equals(AppErrorType.CONNECTION_GRACE_EXPIRED)
                    || error.equals(AppErrorType.NO_LICENCE_AQUIRED)
                    || error.equals(AppErrorType.LICENCE_EXPIRED)
                    || error.equals(AppErrorType.FATAL_ERROR_2)) {
                playbackError = error;
                stop();
            }
            broadcastPlaybackError(error);
        }
    }

    /**
     * Notifies registered listeners of current track information
     * 
     * @param track
     *            The current track
     */
    @Override
    public void onTrackPlaybackInit(PlayerTrackInfo track) {
        Logger.debug(
                "onTrackPlaybackInit - PlaybackManager: " + playbackManager
                        + " PlayerService: " + this, this);
        // A null track is ignored and changes nothing.
        if (track != null) {
            currentTrack = (PlayerTrackInfo) track.clone();
            // A flag set by play is consumed here; otherwise it is set when the worker handler
            // exists.
            if (!trackInitPending) {
                if (playerHandler != null) {
                    trackInitPending = true;
                }
            } else {
                trackInitPending = false;
            }
            if (playerListener != null) {
                playerListener.onTrackChanged(track);
            }

            notifyQueueListeners(PlayerEvent.TRACK_CHANGED, track);

            if (playerEventListener != null) {
                playerEventListener.onTrackChange(track);
            }

            // currentIndex follows the engine's index, the cursor sort order follows it, and the
            // notification is prepared only when the state is not 5.
            currentIndex = track.index;
            cacheManager.setSortOrder(currentIndex);
            if (playbackManager.getUiState() != 5) {
                prepareNotificationState(track);
            }
            // Both counters run once per track init; countSongPlayback can pause playback and open
            // the upgrade screen.
            countSongPlayback();
            countUpsellBar();
            updateWidgetForTrack(track);
            BrowserPrefs.putBoolean(getApplicationContext(),
                    "PREF_FILE_BROWSER", "KEY_PLAYER_ANIMATION_ALLOWED", true);
        }
    }

    /**
     * Notifies listeners of the current playback event
     * 
     * @param track
     * @param event
     */
    @Override
    public void notifyTrackEvent(PlayerTrackInfo track, PlayerEvent event) {
        // track must be non-null; the screen receives a clone.
        PlayerTrackInfo copied = (PlayerTrackInfo) track.clone();
        if (playerListener != null) {
            playerListener.onTrackEvent(copied, event);
        }
    }

    /**
     * Sets the Player listener, which stays registered as long as the
     * playback session persists.
     * 
     * @param uiListener
     */
    @Override
    public void setPlayerListener(PlaybackEvent uiListener) {
        // A new listener whose class does not match the pending one cancels the old listener; a
        // listener of the same class replaces it without cancelling. Both fields then point at the
        // new listener, and progress delivery resumes.
        if (pendingListener != null && uiListener != null
                && !uiListener.getClass().isInstance(pendingListener)) {
            pendingListener.cancel();
        }
        pendingListener = uiListener;
        playerListener = uiListener;
        if (playbackManager != null) {
            playbackManager.setProgressPaused(false);
        }
    }

    /**
     * Notifies registered listeners
     * 
     * @param progress
     *            The current playback position
     * @param event
     *            The playback event
     */
    @Override
    public void onPlaybackEvent(ProgressState progress, PlayerEvent event) {
        // PLAYBACK_MANAGER_INIT_COMPLETE marks the manager ready, one of the conditions
        // onStartCommand checks for headset and widget commands, and refreshes a live session.
        if (PlayerEvent.PLAYBACK_MANAGER_INIT_COMPLETE.equals(event)) {
            managerReady = true;
            if (playbackPending) {
                refreshPlaybackState();
            }
        } else {
            // PLAYBACK_STARTED with a track notifies the screen itself and returns early, so the
            // shared forward below does not deliver it twice; without a track it falls through to
            // that forward.
            if (PlayerEvent.PLAYBACK_STARTED.equals(event)) {
                TrackCursorManager.getInstance(appContext).pendingKey = null;

                PlayerTrackInfo track = currentTrack;
                PlayerSettings.getInstance().setActive(false);
                if (track != null) {
                    if (playerListener != null) {
                        playerListener.onPlaybackEvent(progress, event);
                    }
                    // notify track playback state listeners
                    notifyQueueListeners(event, progress);
                    widget.play();
                    widget.update();
                    prepareNotificationState(track);
                    PlayerSharedPreferenceUtil
                            .savePlayStatus(application.getApplicationContext(), true);
                    // The renewal after a start is posted to the renew looper.
                    renewTicketAsync(true);
                    return;
                }
            } else if (PlayerEvent.PLAYBACK_RESUMED.equals(event)) {
                widget.play();
                widget.update();
                PlayerTrackInfo track = currentTrack;
                if (track != null) {
                    // A resume re-runs the image, notification and lock-screen refresh on the
                    // calling thread.
                    fetchTrackImages(track);
                } else {
                    removeNotification();
                }
            } else if (PlayerEvent.PLAYBACK_END.equals(event)) {
                widget.pause();
                widget.update();
                removeNotification();
                PlayerSharedPreferenceUtil.savePlayStatus(
                        application.getApplicationContext(), false);
            } else if (PlayerEvent.PLAYBACK_PAUSED.equals(event)) {
                widget.pause();
                widget.update();
                if (currentTrack == null) {
                    removeNotification();
                }
            }
            if (playerListener != null) {
                playerListener.onPlaybackEvent(progress, event);
            }

            // Track completion renews synchronously on the calling thread, after the screen has
            // been told.
            if (PlayerEvent.TRACK_PLAY_COMPLETE.equals(event)) {
                renewTicketAsync(false);
            }
        }
    }

    @Override
    public void setPlayerEventListener(PlayerEventListener listener) {
        // Null is ignored; removePlayerEventListener is the way to clear the listener.
        if (listener != null) {
            this.playerEventListener = listener;
        }
    }

    /**
     * Stores the currently active collection code.
     * 
     * @param currentlyActive
     *            collection code
     */
    @Override
    public void setCollectionCode(String currentlyActive) {
        // The code is kept in the field and saved to preferences.
        this.collectionCode = currentlyActive;
        PlayerSharedPreferenceUtil.saveCollectionCode(
                application.getApplicationContext(), currentlyActive);
    }

    /**
     * Called when a collection is ready; creates the PlaybackManager if needed
     * or handles the reported error.
     * 
     * @param collectioncode
     *            (for which notification is to be handled)
     * @param response
     *            the notification
     */
    @Override
    public synchronized void notifyContentUpdated(String collectioncode, PlayerEvent response) {
        // Notifications for a collection other than the current status text are ignored; a null
        // status text accepts any collection.
        String currentCollectionCode = PlayerSettings.getInstance()
                .getStatusText();
        Logger.debug("*****Notify Ready----> currentCollectionCode = "
                + currentCollectionCode + " NotifiedCollectionCode = "
                + collectioncode + " response: " + response, this);
        if ((currentCollectionCode != null)
                && !currentCollectionCode.equals(collectioncode)) {
            Logger.debug("***** notifyReady----> ignoring current notification",
                    this);
        } else {
            boolean startService = false;
            // When featureEpsilon is set, the method returns before any error handling or manager
            // setup.
            if (BrowserFlags.featureEpsilon) {
                return;
            }
            // A network error goes to the delayed error path without ending the session; server
            // errors end the session and block initializePlayback through noPlaybackSubsFlag; any
            // other response starts or reuses the manager.
            if (PlayerEvent.SODA_NETWORK_ERROR.equals(response)) {
                onPlaybackError(AppErrorType.SODA_NETWORK_ERROR,
                        false);
            } else if ((PlayerEvent.SERVER_ERROR.equals(response))
                    || (PlayerEvent.SERVER_ERROR_AND_CLOSE.equals(response))) {
                playbackPending = false;
                noPlaybackSubsFlag = true;
                if (response == PlayerEvent.SERVER_ERROR) {
                    onPlaybackError(
                            AppErrorType.SERVER_ERROR, true);
                } else {
                    onPlaybackError(
                            AppErrorType.SERVER_ERROR_AND_CLOSE,
                            true);
                }
            } else {
                startService = true;
                noPlaybackSubsFlag = false;
            }

            if (startService) {
                // A manager created here starts its thread and queues MSG_GET_PLAYER to connect;
                // init is called on each qualifying notification.
                if (playbackManager == null) {
                    playbackManager = new PlaybackManager(
                            application.getApplicationContext(),
                            this);
                    playbackManager.startPlaybackThread();
                    if (playerHandler != null) {
                        playerHandler.sendMessage(playerHandler
                                .obtainMessage(MSG_GET_PLAYER));
                    }
                }
                playbackManager.init();
                playbackPending = true;
                boolean enableFlow = true;
                // If the manager has already reported init complete, the screen is refreshed now;
                // otherwise onPlaybackEvent does it when PLAYBACK_MANAGER_INIT_COMPLETE arrives.
                if (managerReady) {
                    refreshPlaybackState();
                }
                PlayerSettings settings = PlayerSettings
                        .getInstance();
                // Playback is abandoned when there is nothing to play: a play index of 0 in
                // channel mode, a buffer size of 0 otherwise, and in either mode low quality with
                // a play index of 0.
                if (cacheManager.isChannelMode()) {
                    if (settings != null && (settings.getPlayIndex() == 0)) {
                        enableFlow = false;
                    }
                } else {
                    if (settings != null && (settings.getBufferSize() == 0)) {
                        enableFlow = false;
                    }
                }
                if (settings != null
                        && settings.isLowQuality()
                        && settings.getPlayIndex() == 0) {
                    enableFlow = false;
                }
                if (!enableFlow) {
                    Logger.debug(
                            "notifyReady---> No track is available; stopping....",
                            this);
                    stopPlayerService();
                }
            }
        }
    }

    /**
     * Notification from PlaybackThread
     * 
     * @param bufferStatus
     */
    @Override
    public void onBufferingUpdate(boolean bufferStatus) {
        if (playerListener != null) {
            Logger.debug("PlayerService#onBufferingUpdate:" + bufferStatus);
            playerListener.onBufferingUpdate(bufferStatus);
        }
    }

    @Override
    public long seek(int index) {
        // The requested index is returned at once; the seek itself runs later on the worker
        // thread.
        if (playerHandler != null) {
            playerHandler.sendMessage(playerHandler.obtainMessage(
                    MSG_PLAYER_SEEK, Integer.valueOf(index)));
        }
        return index;
    }

    @Override
    public void clearPendingListener() {
        pendingListener = null;
    }

    /**
     * The engine has preloaded the next track; the service shows nothing of it until it plays.
     */
    @Override
    public void onNextTrackReserved(PlayerTrackInfo track) {
        Logger.debug("onNextTrackReserved: " + (track != null ? track.guid : null), this);
    }

    /**
     * Update(set) image to PlayerActivity From NowPlayingList
     */
    public void notifyImageFetch(PlayerTrackInfo trackInfo) {
        // Only forwarded while a screen is attached; the worker delivers it through
        // onImageFetched.
        if (playerListener != null && playerHandler != null) {
            playerHandler.sendMessage(playerHandler.obtainMessage(MSG_NOTIFY_IMAGE_FETCH, trackInfo));
        }
    }

    /**
     * Stores the currently active station code.
     * 
     * @param currentlyActive
     *            station code
     */
    @Override
    public void setStationCode(String currentlyActive) {
        // The code is kept in the field and saved to preferences.
        this.stationCode = currentlyActive;
        PlayerSharedPreferenceUtil.saveStationCode(
                application.getApplicationContext(), currentlyActive);
    }

    /**
     * Forwards content refresh notifications to the Player and the
     * PlaybackManager.
     */
    @Override
    public void notifyRefreshFinished(String collectionCode, PlayerEvent event) {
        // Uses the same collection filter as notifyContentUpdated. The screen and the manager are
        // told on the worker thread, each only when present.
        String currentCollectionCode = PlayerSettings.getInstance()
                .getStatusText();
        Logger.debug("*****notifyContentRefreshing----> currentCollectionCode = "
                + currentCollectionCode + " NotifiedCollectionCode = "
                + collectionCode + " response: " + event, this);
        if ((currentCollectionCode != null)
                && !currentCollectionCode.equals(collectionCode)) {
            Logger.debug(
                    "notifyContentRefreshing----> ignoring current notification",
                    this);
        } else {
            if (playerListener != null && playerHandler != null) {
                playerHandler.sendMessage(playerHandler
                        .obtainMessage(MSG_NOTIFY_UI_CONTENT_REFRESH, event));
            }
            if (playbackManager != null && playerHandler != null) {
                playerHandler.sendMessage(playerHandler
                        .obtainMessage(MSG_NOTIFY_PLAYBACK_CONTENT_REFRESH, event));
            }

            if (PlayerEvent.CONTENT_REFRESH_START.equals(event)) {
                // START blocks next and previous until FINISH, which also resets currentIndex to
                // 0.
                contentRefreshing = true;
            } else if (PlayerEvent.CONTENT_REFRESH_FINISH.equals(event)) {
                contentRefreshing = false;
                currentIndex = 0;
            } else if (PlayerEvent.CONTENT_REFRESH_NO_SONG.equals(event)) {
                Logger.debug(
                        "notifyContentRefreshing---> No track is available; clearing Shared preference",
                        this);
                // With no songs the session ends, the saved play status is cleared and the widget
                // goes back to default.
                playbackPending = false;
                PlayerSharedPreferenceUtil.savePlayStatus(
                        application.getApplicationContext(), Boolean.valueOf(false));
                resetWidgetState();
            }
        }
    }

    @Override
    public void setPlaybackPending(boolean state) {
        playbackPending = state;
    }

    /**
     * Add playback event listener
     * 
     * @param pl
     * @return true if successfully added
     */
    public boolean addPlayerListener(PlaybackEvent pl) {
        // Duplicates and null are accepted; nulls are skipped when listeners are notified.
        return playerListeners.add(pl);
    }

    /**
     * To provide AlbumArt for Track
     */
    @Override
    public Bitmap getAlbumArt(PlayerTrackInfo currentTrack) {
        // Writes the loaded or default small cover into the smallCover field as a side effect and
        // returns it; a null track gives null. Example: with no loaded image the result is a copy
        // of the half-size default icon.
        Bitmap smallCoverTemp;
        if (currentTrack == null) {
            smallCoverTemp = null;
        } else {
            if (imageLoader == null && application != null) {
                imageLoader = new EmptyAdapter(
                        application, this);
            }

            if (imageLoader != null) {
                smallCover = imageLoader.loadArtImage(
                        currentTrack.imageGuid, ImageSlot.CA_SMALL);
            }

            if (smallCover == null) {
                if (defaultSmallCover == null) {
                    BitmapFactory.Options ops = new BitmapFactory.Options();
                    ops.inSampleSize = 2;
                    defaultSmallCover = BitmapFactory.decodeResource(
                            application.getApplicationContext()
                                    .getResources(),
                            com.draratro.snei.mu.phone.R.drawable.widget_def_albm_ico, ops);
                }
                smallCover = Bitmap.createBitmap(defaultSmallCover);
            }
            smallCoverTemp = smallCover;
        }
        return smallCoverTemp;
    }

    @Override
    public void pause() {
        // The event listener is told state 5 at once, before the worker has paused.
        if (playerHandler != null) {
            playerHandler
                    .sendMessage(playerHandler.obtainMessage(MSG_PLAYER_PAUSE));
        }
        if (playerEventListener != null) {
            playerEventListener.onPlayerStateChanged(5);
        }
    }

    @Override
    public void initializePlayback(int index) {
        Logger.debug("initializePlayback#index: " + index, this);
        // Does nothing after a server error until a normal content response clears
        // noPlaybackSubsFlag.
        if (!noPlaybackSubsFlag)
            play(index);
    }

    /**
     * Remove a playback listener
     * 
     * @param pl
     * @return true if successfully removed
     */
    public boolean removePlayerListener(PlaybackEvent pl) {
        // Returns false for null without touching the list.
        return playerListeners != null && pl != null ? playerListeners
                .remove(pl) : false;
    }

    @Override
    public void stop() {
        // Pauses the manager directly rather than through the worker, removes the notification and
        // asks the system to stop; teardown happens in onDestroy. Clearing playbackError keeps
        // onDestroy from broadcasting it again.
        Logger.debug("PlayerService.stop()", this);

        setForegroundState(false);
        if (playbackManager != null) {
            playbackManager.pause();
        }
        removeNotification();
        stopSelf();
        if (currentTrack != null) {
            currentTrack = null;
        }
        resetWidgetState();
        ScreenIntentHelper.clearImageGuid(this
                .getApplicationContext());

        PlayerSharedPreferenceUtil
                .savePlayStatus(this.getApplicationContext(), Boolean.valueOf(false));
        playbackError = null;

        cancelPlayback();
    }

    @Override
    public void initTrack(int rowIndex) {
        // The row index is boxed and handed to PlaybackManager.initTrack on the worker thread.
        if (playerHandler != null) {
            playerHandler.sendMessage(playerHandler.obtainMessage(MSG_INIT_TRACK, Integer.valueOf(rowIndex)));
        }
    }

    /**
     * Receives loaded images and updates the widget, the notification bar and
     * the lock screen.
     */
    @Override
    public void notifyResult(OperationResult result) {
        // The current track is read once into a local; a result without a listener, or with no
        // current track, does nothing. For both image statuses a holder bitmap, when present,
        // becomes both the small and the large cover.
        PlayerTrackInfo currentTrack = this.currentTrack;
        if ((result != null) && (result.listener != null)
                && (currentTrack != null)) {
            if (result.status == ResultStatus.IMAGE_LOADEAD
                    || result.status == ResultStatus.IMAGE_LOAD_ERROR) {
                ImageHolder holder = (ImageHolder) result.data;
                if (holder != null && holder.bitmap != null) {
                    Logger.debug("dispatchDataChanged() Got image from AppFW",
                            this);
                    smallCover = holder.bitmap;
                    largeCover = holder.bitmap;
                }
            }

            if (smallCover != null && !smallCover.isRecycled()) {
                coverBitmap = smallCover;
            }

            if (widget != null) {
                widget.setTrackInfo(currentTrack.artist, currentTrack.title,
                        smallCover);
                widget.update();
            }
            // The large notification reloads its own art through imageLoader, so only the widget
            // and coverBitmap are certain to show the holder bitmap.
            if (sdkVersion >= 14) {
                updateLargeNotification(currentTrack);
                updateRemoteMetadata(currentTrack);
            } else {
                updateLegacyNotification(currentTrack);
            }
        }
    }

    /**
     * updating to widget after swipe left or right.
     */
    public void updateWidgetTrack(PlayerTrackInfo currentTrack) {
        // Used after a swipe; unlike updateWidgetForTrack it checks the default cover and widget
        // for null and does not change the widget mode.
        if (defaultSmallCover != null) {
            smallCover = Bitmap.createBitmap(defaultSmallCover);
        }

        // Fetch Album Art
        if (playerHandler != null) {
            playerHandler.sendMessage(playerHandler.obtainMessage(
                    MSG_FETCH_IMAGE, currentTrack));
        }
        if (widget != null) {
            if (smallCover != null) {
                widget.setTrackInfo(currentTrack.artist, currentTrack.title,
                        smallCover);
            }
            widget.setFirstSong(!hasPrevious(currentIndex));
            widget.setLastSong(!hasNext(currentIndex));
            widget.update();
        }
        if (application != null && playbackManager != null) {
            PlayerSharedPreferenceUtil.savePlayStatus(application.getApplicationContext(), playbackManager.isPlayingOrLoading());
        }
    }

    @Override
    public void removeNotification() {
        // stopForeground(true) runs only while the foreground flag is set; the cancel runs in
        // every case and covers notifications posted with notify.
        if (foreground) {
            stopForeground(true);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.cancel(PLAYER_NOTIFY_ID);
            Logger.debug("remove notification");
        }
    }

    /**
     * Checks whether the index is a valid index to move forward and
     * calculates the next index.
     * 
     * @return true if next operation is feasible
     */
    @Override
    public boolean hasNext(int index) {
        // In channel mode a next index is always available. Otherwise shuffle counts as repeat
        // mode 2: mode 1 repeats the same index, mode 2 wraps from the last index to 0, and an
        // index at or past the buffer size is rejected. Example: buffer 10, index 9 gives 0 in
        // mode 2; in mode 0 it gives 10, which is rejected, so nextIndex stays 9.
        boolean isNextIndexAvailable = true;
        nextIndex = index + 1;
        if (!cacheManager.isChannelMode()) {
            PlayerSettings settings = PlayerSettings
                    .getInstance();
            int repeatMode = SettingsManager
                    .getRepeatMode(application.getApplicationContext());
            // shuffle behaves like repeat all
            switch (settings.isShuffleOn() ? 2 : repeatMode) {
                case 1:
                    nextIndex = index;
                    break;
                case 2:
                    if ((settings.getBufferSize() - 1) == index) {
                        nextIndex = 0;
                    }
                    break;
                default:
                    break;
            }

            if (nextIndex >= settings.getBufferSize()) {
                nextIndex = index;
                isNextIndexAvailable = false;
            }
        }

        return isNextIndexAvailable;
    }

    @Override
    public void resume() {
        // The event listener is told state 4 at once, before the worker resumes.
        if (playerHandler != null) {
            playerHandler
                    .sendMessage(playerHandler.obtainMessage(MSG_PLAYER_RESUME));
        }
        if (playerEventListener != null) {
            playerEventListener.onPlayerStateChanged(4);
        }
    }

    /**
     * Checks whether Index is valid or not and also recalculates the new
     * previous index based on the repeat and shuffle modes.
     * 
     * @param index
     *            Index to be considered for re-calculation
     * @return whether the calculated index is valid or not
     */
    @Override
    public boolean hasPrevious(int index) {
        // Channel mode allows negative indices into history, down to the history index minus 100.
        // Example: history index 40 allows -60, and index -60 gives -61, which is rejected.
        // Otherwise mode 1 repeats, mode 2 or shuffle wraps 0 to bufferSize - 1, and a negative
        // result is rejected.
        boolean isIndexValid = true;
        previousIndex = index - 1;
        PlayerSettings settings = PlayerSettings
                .getInstance();
        if (cacheManager.isChannelMode()) {
            if (previousIndex < 0) {
                int maxHistoryLength = settings.getHistoryIndex() - 100;
                if (previousIndex < maxHistoryLength) {
                    Logger.debug(" Invalid History Track Index # "
                            + previousIndex, this);
                    previousIndex = index;
                    isIndexValid = false;
                }
            }
        } else {
            int repeatMode = SettingsManager
                    .getRepeatMode(application.getApplicationContext());
            // shuffle behaves like repeat all
            switch (settings.isShuffleOn() ? 2 : repeatMode) {
                case 1:
                    previousIndex = index;
                    break;
                case 2:
                    if (index == 0) {
                        previousIndex = settings.getBufferSize() - 1;
                    }
                    break;
                default:
                    break;
            }

            if (previousIndex < 0) {
                previousIndex = index;
                isIndexValid = false;
            }
        }

        return isIndexValid;
    }

    /**
     * Gets current play state
     * 
     * @return the play state
     */
    @Override
    public int getPlayState() {
        // 7 is reported when there is no manager, the same state play sets while starting.
        return playbackManager != null ? playbackManager.getUiState() : 7;
    }

    /**
     * Gets the current playing track
     * 
     * @return The current track
     */
    @Override
    public PlayerTrackInfo getCurrentTrack() {
        // Callers get a clone, or null when no track is loaded.
        PlayerTrackInfo track = currentTrack;
        return track != null ? (PlayerTrackInfo) track.clone() : null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        int result = 0;
        Logger.debug("handleMessage() - msg=" + msg.what);
        boolean handled;
        // Messages are processed only when both the manager and the cursor manager exist, except
        // MSG_RELEASE_RESOURCE; anything else returns false and does nothing.
        if ((playbackManager != null && cacheManager != null) || msg.what == MSG_RELEASE_RESOURCE) {
            Logger.debug("Pending error: " + PlayerSettings
                    .getInstance().isEnded(), this);
            // While a background error is pending, play, pause, resume and seek messages return
            // false without acting.
            if (PlayerSettings.getInstance().isEnded()
                    && (msg.what == MSG_PLAYER_PLAY
                            || msg.what == MSG_PLAYER_PAUSE
                            || msg.what == MSG_PLAYER_RESUME
                            || msg.what == MSG_PLAYER_SEEK_START
                            || msg.what == MSG_PLAYER_SEEK)) {
                // No playback action is performed while an error is pending
                handled = false;
            } else {
                switch (msg.what) {
                    case MSG_PLAYER_RESET:
                        Logger.debug("msg: MSG_PLAYER_RESET", this);
                        if (playbackManager != null) {
                            playbackManager.resetController();
                        }
                        break;
                    case MSG_PLAYER_PLAY:
                        // Each playback message first renews the ticket synchronously on this
                        // worker thread; pause is the exception and renews asynchronously.
                        renewTicketAsync(false);
                        Logger.debug("msg: MSG_PLAYER_PLAY", this);
                        // From API 8 on, playback starts only when audio focus for the music
                        // stream is granted, and nothing plays when there is no audio manager;
                        // below API 8 it plays directly.
                        if (8 <= sdkVersion) {
                            if (null != audioManager) {
                                Logger.info("===AudioManager#requestAudioFocus()");
                                if (audioFocusListener == null) {
                                    audioFocusListener = new AudioFocusListener(this);
                                }
                                if (null != audioManager) {
                                    result = audioManager.requestAudioFocus(
                                            audioFocusListener,
                                            AudioManager.STREAM_MUSIC,
                                            AudioManager.AUDIOFOCUS_GAIN);
                                }
                                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                                    Logger.error("AudioManager#requestAudioFocus() result="
                                            + result);
                                    PlayerSettings.getInstance().setActive(true);
                                    if (playbackManager != null) {
                                        playbackManager.play(currentIndex);
                                    }
                                }
                            }
                            break;
                        }
                        PlayerSettings.getInstance().setActive(true);
                        if (playbackManager != null) {
                            playbackManager.play(currentIndex);
                        }
                        break;
                    case MSG_PLAYER_PAUSE:
                        renewTicketAsync(true);
                        Logger.debug("msg: MSG_PLAYER_PAUSE", this);
                        if (playbackManager != null) {
                            playbackManager.pause();
                            if (currentTrack != null) {
                                // After pausing, the notification is rebuilt so its button
                                // switches to play, and the lock-screen state is updated.
                                if (sdkVersion >= 14) {
                                    updateLargeNotification(currentTrack);
                                } else {
                                    updateLegacyNotification(currentTrack);
                                }
                            }
                            if (Build.VERSION.SDK_INT >= 14) {
                                updateRemoteClientState((RemoteControlClient) remoteControlClient);
                            }
                        }
                        break;
                    case MSG_PLAYER_RESUME:
                        renewTicketAsync(false);
                        Logger.debug("msg: MSG_PLAYER_RESUME", this);
                        if (8 <= sdkVersion) {
                            if (null != audioManager) {
                                Logger.info("===AudioManager#requestAudioFocus()");
                                if (audioFocusListener == null) {
                                    audioFocusListener = new AudioFocusListener(this);
                                }
                                if (null != audioManager) {
                                    result = audioManager.requestAudioFocus(
                                            audioFocusListener,
                                            AudioManager.STREAM_MUSIC,
                                            AudioManager.AUDIOFOCUS_GAIN);
                                }
                                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                                    Logger.error("AudioManager#requestAudioFocus() result="
                                            + result);
                                    if (playbackManager != null) {
                                        playbackManager.resume();
                                    }
                                }
                            }
                            break;
                        }
                        if (playbackManager != null) {
                            playbackManager.resume();
                        }
                        break;
                    case MSG_PLAYER_SEEK_START:
                        renewTicketAsync(false);
                        Logger.debug("msg: MSG_PLAYER_SEEK_START", this);
                        if (playbackManager != null) {
                            playbackManager.onSeekStart();
                        }
                        break;
                    case MSG_PLAYER_SEEK:
                        renewTicketAsync(false);
                        Logger.debug("msg: MSG_PLAYER_SEEK", this);
                        if (playbackManager != null) {
                            playbackManager.seek(((Integer) msg.obj).intValue());
                        }
                        break;
                    case MSG_RELEASE_RESOURCE:
                        Logger.debug("msg: MSG_RELEASE_RESOURCE", this);
                        // the manager this service had (a service started since has its own)
                        if (msg.obj != null) {
                            ((PlaybackManager) msg.obj).release();
                        }
                        // After the release the worker looper quits and playerHandler is nulled,
                        // so every later send method sees null and does nothing.
                        managerReady = false;
                        if (cacheManager != null) {
                            Logger.debug("PlayerService:handleMessage() Clear CacheManager");
                            cacheManager.reset();
                            cacheManager.setListener((TrackCursorListener) null);
                            cacheManager = null;
                        }
                        playbackPending = false;
                        if (playerLooper != null) {
                            Logger.debug("PlayerService#handleMessage() - mHandleMessageLoper will be stopped now");
                            playerLooper.quit();
                            playerLooper = null;
                        }
                        Logger.debug("PlayerService#handleMessage() - mHandler will be clear now");
                        playerHandler = null;
                        break;
                    case MSG_CACHE_FETCH: {
                        renewTicketAsync(false);
                        Logger.debug("msg: MSG_CACHE_FETCH", this);
                        int index;
                        Boolean performanceActive = true;
                        // The index comes from the trackcount extra of startIntent or the
                        // TRACKCOUNT extra of the last start intent, and is -1 when absent; a
                        // non-numeric value makes Integer.parseInt throw NumberFormatException.
                        if (startIntent != null) {
                            String strIndex = startIntent.getStringExtra("trackcount");
                            index = strIndex != null && !strIndex.equals("")
                                    ? Integer.parseInt(strIndex) : -1;
                            startIntent.getStringExtra("key");
                            performanceActive = startIntent.getBooleanExtra(
                                    "isPerformanceActive", false);
                        } else if (pendingIntent != null) {
                            String strIndex = pendingIntent.getStringExtra("TRACKCOUNT");
                            performanceActive = pendingIntent.getBooleanExtra(
                                    "EXTRA_PERFORMANCE_ACTIVATION", false);
                            pendingIntent.getStringExtra("key");
                            if (strIndex != null) {
                                index = Integer.parseInt(strIndex);
                            } else {
                                index = -1;
                            }
                        } else {
                            index = -1;
                        }
                        if (cacheManager != null) {
                            cacheManager.reloadCursors(index,
                                    performanceActive.booleanValue());
                        }
                        break;
                    }
                    case MSG_GET_PLAYER:
                        Logger.debug("msg: MSG_GET_PLAYER", this);
                        if (playbackManager != null) {
                            playbackManager.connectToMediaService();
                        }
                        break;
                    case MSG_FETCH_IMAGE:
                        Logger.debug("msg: MSG_FETCH_IMAGE", this);
                        fetchTrackImages((PlayerTrackInfo) msg.obj);
                        break;
                    case MSG_NOTIFY_IMAGE_FETCH:
                        Logger.debug("msg: MSG_NOTIFY_IMAGE_FETCH", this);
                        if (playerListener != null) {
                            // Sends updated trackinfo object to player UI
                            playerListener.onImageFetched((PlayerTrackInfo) msg.obj);
                        }
                        break;
                    case MSG_NOTIFY_UI_CONTENT_REFRESH:
                        Logger.debug("msg: MSG_NOTIFY_UI_CONTENT_REFRESH", this);
                        if (playerListener != null) {
                            playerListener.onContentRefresh((PlayerEvent) msg.obj);
                            Log.e("Example_test_log", "MSG_NOTIFY_UI_CONTENT_REFRESH");
                        }
                        break;
                    case MSG_NOTIFY_PLAYBACK_CONTENT_REFRESH:
                        Logger.debug("msg: MSG_NOTIFY_PLAYBACK_CONTENT_REFRESH", this);
                        if (playbackManager != null) {
                            playbackManager.notifyContentRefreshing((PlayerEvent) msg.obj);
                        }
                        break;
                    case MSG_INIT_TRACK:
                        Logger.debug("msg: MSG_INIT_TRACK", this);
                        if (playbackManager != null) {
                            playbackManager.initTrack(((Integer) msg.obj).intValue());
                        }
                        break;
                    case MSG_LISTEN_SIGNAL_STRENGTH:
                        // Register SignalStrength listener for mobile network
                        phoneCallListener = new SignalStrengthListener(this);
                        // The listener is created and registered from this worker thread for
                        // signal strength updates.
                        telephonyManager = (TelephonyManager) getApplicationContext()
                                .getSystemService(Context.TELEPHONY_SERVICE);
                        telephonyManager.listen(phoneCallListener,
                                PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                        break;
                    case MSG_SHOW_DISCONNECTED_TOAST:
                        if (disconnectToast != null) {
                            disconnectToast.show();
                        }
                        break;
                    default:
                        break;
                }
                handled = true;
            }
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public String getCollectionName() {
        return collectionName;
    }

    @Override
    public void setCollectionName(String name) {
        collectionName = name;
    }

    @Override
    public String getGenreName() {
        return genreName;
    }

    @Override
    public void setGenreName(String name) {
        genreName = name;
    }

    /**
     * Sets the play state the player screens read back through getPlayState().
     */
    @Override
    public void setPlayState(int state) {
        // Does nothing when no manager exists.
        if (playbackManager != null) {
            playbackManager.setPlayerState(state);
        }
    }

    /**
     * Returns the currently active collection code.
     */
    @Override
    public String getCollectionCode() {
        return collectionCode;
    }

    @Override
    public void seekStart() {
        // Queued like seek, so it runs in order with the other playback messages.
        if (playerHandler != null) {
            playerHandler
                    .sendMessage(playerHandler.obtainMessage(MSG_PLAYER_SEEK_START));
        }
    }

    /**
     * Starts playback from next song.
     */
    @Override
    public void next() {
        // Needs no sticky error, no content refresh in progress and a valid next index, which
        // hasNext stores. With a screen attached, a pause is queued and the screen gets
        // TRACK_PLAY_COMPLETE with index 0 first. The next index then plays, and the seek to 0 is
        // queued behind the play on the same looper.
        if (!checkBackgroundError() && !contentRefreshing && hasNext(currentIndex)) {
            if (playerListener != null) {
                if (playerHandler != null) {
                    playerHandler
                            .sendMessage(playerHandler.obtainMessage(MSG_PLAYER_PAUSE));
                }
                ProgressState state = playbackManager.getPlaybackInfo();
                state.index = 0;
                playerListener.onPlaybackEvent(state,
                        PlayerEvent.TRACK_PLAY_COMPLETE);
            }
            play(nextIndex);
            // start the track from the beginning
            seek(0);
        }
    }

    /**
     * Play previous track, or restart the current one if it has played for
     * more than a second.
     */
    @Override
    public void previous() {
        // Past one second, previous restarts the current track with a seek to 0 instead of
        // changing tracks. Example: at 2500 ms it seeks to 0; at 800 ms it plays previousIndex. A
        // manager must exist.
        if (!checkBackgroundError()) {
            ProgressState state = playbackManager.getPlaybackInfo();
            if (state.position > 1000L) {
                seek(0);
            } else if (!contentRefreshing && hasPrevious(currentIndex)) {
                if (playerListener != null) {
                    if (playerHandler != null) {
                        playerHandler
                                .sendMessage(playerHandler
                                        .obtainMessage(MSG_PLAYER_PAUSE));
                    }
                    state.index = 0;
                    playerListener.onPlaybackEvent(state,
                            PlayerEvent.TRACK_PLAY_COMPLETE);
                }
                play(previousIndex);
                // start the track from the beginning
                seek(0);
            }
        }
    }

    /**
     * remove player event listener
     */
    @Override
    public void removePlayerEventListener() {
        playerEventListener = null;
    }

    /**
     * Returns the currently active station code.
     */
    @Override
    public String getStationCode() {
        return stationCode;
    }

    @Override
    public void releasePlaybackManager() {
        // Releases on the calling thread, unlike releaseResources, which hands the release to the
        // worker.
        if (playbackManager != null) {
            playbackManager.release();
            playbackManager = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The active state is broadcast on every bind, and the single binder is returned.
        broadcastServiceState(1);
        return binder;
    }

    @Override
    public void onCreate() {
        // Order matters: the application is fetched before registerReceivers and the widget use
        // it, and the worker handler exists before any start command queues messages.
        super.onCreate();
        Logger.debug("PlayerService onCreate(): " + this,
                this);

        clearTrackData();

        application = (QriocityMusicApplication) getApplication();
        if (application != null) {
            disconnectToast = Toast.makeText(application.getBaseContext(),
                    application.getBaseContext().getText(com.draratro.snei.mu.phone.R.string.DISCONNECTED_FROM_THE_NETWORK_TXT),
                    Toast.LENGTH_LONG);
        }

        registerReceivers();

        widget = WidgetController
                .createController(application
                        .getApplicationContext());

        // Worker thread on which handleMessage runs every playback message.
        HandlerThread messageThread = new HandlerThread(
                "SOLS music PlayerService Thread");
        messageThread.start();
        playerLooper = messageThread
                .getLooper();
        // handler for messages coming from the UI thread or meant for
        // performing time consuming jobs
        playerHandler = new Handler(playerLooper, this);

        BitmapFactory.Options ops = new BitmapFactory.Options();
        ops.inSampleSize = 2;
        defaultSmallCover = BitmapFactory.decodeResource(
                application
                        .getApplicationContext().getResources(),
                com.draratro.snei.mu.phone.R.drawable.widget_def_albm_ico, ops);

        defaultLargeCover = BitmapFactory.decodeResource(
                application
                        .getApplicationContext().getResources(),
                com.draratro.snei.mu.phone.R.drawable.notefication_def_albm_ico, ops);

        // Separate thread for renewTicketAsync(true), so renewal does not hold up playback
        // messages.
        HandlerThread renewThread = new HandlerThread(
                "SOLS music PlayerService Renew Thread");
        renewThread.start();
        renewLooper = renewThread.getLooper();

        // Handler for ticket renewal asynchronously
        renewHandler = new Handler(renewLooper, messageCallback);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mediaButtonComponent = new ComponentName(getPackageName(),
                PlayerServiceControlReceiver.class.getName());
        // Registered before appContext is assigned below.
        registerMediaButton();

        IntentFilter screenFilter = new IntentFilter("android.intent.action.SCREEN_ON");
        screenFilter.addAction("android.intent.action.SCREEN_OFF");
        screenReceiver = new ScreenReceiver(this);
        registerReceiver(screenReceiver, screenFilter);

        sdkVersion = Build.VERSION.SDK_INT;
        appContext = this.getApplicationContext();
        broadcastServiceState(1);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Receives track data and RECYCLE_BITMAP broadcasts for as long as the service lives.
        IntentFilter dataFilter = new IntentFilter();
        dataFilter.addAction("com.draratro.snei.mu.phone.player.activity.TRACK_DATA");
        dataFilter.addAction("RECYCLE_BITMAP");
        registerReceiver(trackDataReceiver, dataFilter);
    }

    @Override
    public void onDestroy() {
        // Clearing ended lifts the pending-error filter in handleMessage. Any error still stored
        // is broadcast, the session is cancelled, resources are released through the worker, and
        // the renew thread is quit.
        Logger.debug("PlayerService is going to be stopped: " + this,
                this);

        unregisterMediaButton();
        // To reset the pending error, if any.
        PlayerSettings.getInstance().setEnded(false);
        cancelPlayback();
        broadcastPlaybackError(playbackError);
        resetWidgetState();

        releaseResources();

        if (renewLooper != null) {
            Logger.debug(
                    "mRenewLooper will be stopped now", this);
            renewLooper.quit();
            renewLooper = null;
        }

        if (renewHandler != null) {
            Logger.debug("mRenewHandler will be clear",
                    this);
            renewHandler = null;
        }

        // Unregistering is wrapped so a failure is only logged and the rest of the teardown still
        // runs.
        try {
            unregisterReceiver(trackDataReceiver);
        } catch (Exception e) {
            Logger.debug("Exception in unregistering receiver", this);
        }

        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }

        if (notificationReceiverRegistered) {
            try {
                unregisterReceiver(notificationRemoveReceiver);
            } catch (Exception e) {
                Logger.debug("Exception in unregistering receiver", this);
            }
            notificationReceiverRegistered = false;
        }

        // Idle state is announced last, after all receivers are gone.
        broadcastServiceState(0);
        audioFocusListener = null;
    }

    /**
     * Handles headset key events, start requests from the Browser and
     * commands from the widget.
     */
    @Override
    public synchronized int onStartCommand(Intent intent, int flags,
            int startId) {
        // A null intent, as delivered when the system restarts a START_STICKY service, is only
        // logged.
        Logger.debug("Service onStartCommand.. Intent: " + intent
                + " Flag: " + flags + " startId: " + startId);
        if (intent == null) {
            Logger.debug("Intent is null(!), returning..", this);
        } else {
            pendingIntent = intent;
            KeyEvent keyEvent = (KeyEvent) intent
                    .getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (keyEvent != null) {
                Logger.debug("Headset Key Event found", this);
                // Headset keys act only on the first ACTION_DOWN of a press with a fully ready
                // session; key up and repeats are ignored.
                if (cacheManager != null && playbackManager != null && playbackPending
                        && managerReady
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                        && keyEvent.getRepeatCount() < 1) {
                    Logger.debug("Headset event is going to handled by handleHeadsetKeyEvent()",
                            this);
                    handleHeadsetKey(keyEvent);
                }
            } else {
                if (!isPlaybackAction(intent.getAction())) {
                    // command from browser
                    Logger.debug(
                            "Player Service is going to be started by Browser", this);
                    // A browser start marks the service foreground, copies the default covers into
                    // fresh bitmaps, attaches the cursor manager and creates the image loader and
                    // manager when missing.
                    setForegroundState(true);
                    startIndex = intent.getIntExtra("START_INDEX", 0);
                    if (defaultSmallCover == null) {
                        BitmapFactory.Options ops = new BitmapFactory.Options();
                        ops.inSampleSize = 2;
                        defaultSmallCover = BitmapFactory.decodeResource(
                                application.getApplicationContext()
                                        .getResources(),
                                com.draratro.snei.mu.phone.R.drawable.widget_def_albm_ico,
                                ops);
                    }
                    smallCover = Bitmap.createBitmap(defaultSmallCover);
                    coverBitmap = smallCover;
                    if (defaultLargeCover == null) {
                        BitmapFactory.Options ops = new BitmapFactory.Options();
                        ops.inSampleSize = 2;
                        defaultLargeCover = BitmapFactory.decodeResource(
                                application.getApplicationContext()
                                        .getResources(),
                                com.draratro.snei.mu.phone.R.drawable.notefication_def_albm_ico,
                                ops);
                    }
                    largeCover = Bitmap.createBitmap(defaultLargeCover);
                    cacheManager = TrackCursorManager
                            .getInstance(application
                                    .getApplicationContext());
                    cacheManager.setListener((TrackCursorListener) this);

                    if (imageLoader == null) {
                        imageLoader = new EmptyAdapter(
                                application,
                                this);
                    }

                    if (playbackManager == null) {
                        playbackManager = new PlaybackManager(
                                application.getApplicationContext(),
                                this);
                        playbackManager.startPlaybackThread();
                        if (playerHandler != null) {
                            playerHandler.sendMessage(playerHandler
                                    .obtainMessage(MSG_GET_PLAYER));
                        }
                    }
                } else {
                    // command from widgets
                    Logger.debug(
                            "PlayerService is going to be started by Widget", this);
                    // A widget command with no cursor manager resets the widget and opens the
                    // startup screen instead of acting.
                    if (cacheManager == null) {
                        resetWidgetState();
                        launchStartupActivity();
                        return START_STICKY;
                    }
                    // Widget actions run only once a session is live and the manager is ready;
                    // otherwise they are ignored.
                    if (playbackPending && managerReady) {
                        performWidgetAction(intent);
                    }
                }
                broadcastServiceState(1);
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent.
        return START_STICKY;
    }

    /**
     * Makes this service go to background state.
     */
    @Override
    public void goToBackground() {
        // Leaves the foreground flag unchanged, so notification updates still post.
        stopForeground(true);
    }

    /**
     * Stops SolsPlayer Service after clean up
     */
    public void resetPlayerService() {
        // Like stop, but without pausing the manager or cancelling listeners; the widget is reset
        // to default and then recomputed from the collection and play state.
        Logger.debug("PlayerService.resetPlayerService()", this);
        stopSelf();
        setForegroundState(false);
        if (currentTrack != null) {
            currentTrack = null;
        }
        resetWidgetState();
        updateWidgetState();
        ScreenIntentHelper.clearImageGuid(this.getApplicationContext());
        PlayerSharedPreferenceUtil.savePlayStatus(this.getApplicationContext(),
                Boolean.valueOf(false));
        playbackError = null;
    }
}
