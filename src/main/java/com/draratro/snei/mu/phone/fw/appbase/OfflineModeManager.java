/*
 * Switches the app between online and offline mode as a chain of steps. Each step method reads
 * shared fields, does one piece of work, and posts a numbered message to the handler. The
 * handler's comment says each step of the mode change is posted to it this way. changeMode stores
 * the request in fields that later steps branch on: offlineTarget, fromLaunchFlow and
 * modeChangeReason. It then posts the first message, 45 for offline or 0 for online. On failure a
 * step posts an error step, sends an error broadcast, or records an error code and opens
 * ModeChangeErrorHandlerActivity through showErrorDialog. The user's answer comes back through
 * handleModeError, which reads the stored errorCode to restart, finish or resume the chain. The
 * resulting mode is written to the "PREF_FILE_BROWSER" preferences, and AppRestarter restarts the
 * app in that mode.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaIORuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalArgumentRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalModeStateRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaSSLValidationRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.np.reasoncode.AccountListener;
import com.draratro.snei.mu.phone.np.reasoncode.AccountManager;
import com.draratro.snei.mu.phone.player.activity.MyLibraryPlayerActivity;
import com.draratro.snei.mu.phone.player.activity.PlayerChannelActivity;
import com.draratro.snei.mu.phone.player.appwidget.WidgetController;
import com.draratro.snei.mu.phone.player.appwidget.WidgetMode;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.cache.TrackCursorManager;
import com.draratro.snei.mu.phone.player.service.PlayerRemote;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.player.service.PlayerServiceConnection;
import com.draratro.snei.mu.phone.player.util.PlayerServiceUtil;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.AppRestarter;
import com.draratro.snei.mu.phone.util.ErrorBroadcaster;
import com.draratro.snei.mu.phone.util.NetworkStateHelper;
import com.draratro.snei.mu.phone.util.ScreenIntentHelper;

/**
 * Singleton class that implements the workflow to switch between online and
 * offline mode. This manager: - holds the state of application mode change
 * process - implements state machine for mode change asynchronously
 */
public class OfflineModeManager {

    /**
     * Created once by getInstance under the class lock and never cleared, so every caller shares
     * the same step state.
     */
    private static OfflineModeManager sInstance = null;

    /**
     * Looked up in changeMode and passed to NetworkStateHelper by checkConnectivity and
     * activateDevice; it stays null until changeMode has run at least once.
     */
    ConnectivityManager             connectivityManager;

    /**
     * Application context.
     */
    static Application              appContext = null;

    /**
     * Holds the result of the AsyncTask executed.
     */
    int taskResult = 0;

    /**
     * The PrefetchHelper instance using which prefetch operations can be
     * performed.
     */
    public PrefetchHelper prefetchHelper = null;

    /**
     * Code of the last error occurred.
     */
    public int errorCode = -1;

    /**
     * Mode of user.
     */
    private int offlineUserMode = 1;

    /**
     * Starts as true and is overwritten by each changeMode call. When false, the request is
     * treated as coming from settings: a playing player is paused, a toast is shown and several
     * errors only notify the callback instead of finishing the app.
     */
    private boolean fromLaunchFlow = true;

    /**
     * The requested target mode, where true means offline; set by changeMode and read by nearly
     * every step to choose its branch.
     */
    boolean offlineTarget = false;

    /**
     * Set when the player is playing or loading during a launch-flow switch and therefore is not
     * paused. onRestartRequested clears it and opens the player screen instead of restarting the
     * app.
     */
    private boolean pendingPlayerLaunch = false;

    /**
     * Holds to a flag indicating the state of this manager.
     */
    ModeChangeState modeChangeState = ModeChangeState.MODE_CHANGE_STATE_READY;

    /**
     * Back forwarded to the caller on certain events.
     */
    private ErrorActionCallbacks lockHolder = null;

    /**
     * Chooses the branch in verifyOfflineContent, sendModeChangeReason and
     * sendNetworkChangeStatus; MODE_CHANGE_NONE until changeMode supplies a reason.
     */
    private ModeChangeType modeChangeReason = ModeChangeType.MODE_CHANGE_NONE;

    /**
     * Built in switchToMode; until then resetAppWidget does nothing.
     */
    private WidgetController appWidgetController = null;

    /**
     * Filled only when bindService reports success. A failed bind later leaves the value from an
     * earlier bind in place, so the null checks below guard only the never-bound case.
     */
    protected PlayerRemote playerController = null;

    /**
     * @see android.content.ServiceConnection
     */
    protected PlayerServiceConnection playerConnection = null;

    boolean restartPending = false;

    /**
     * Each step overwrites this with the Message it is about to send, so it holds only the most
     * recently posted step.
     */
    Message pendingMessage = null;
    
    /**
     * Starts as a no-op listener so every step can call onStatus without a null check;
     * resetCallback puts the no-op back.
     */
    private SongCountCallback modeCallback = new NoOpListener();

    /**
     * Passed to startRegistrationWithOptions in finishModeChange; stays null unless
     * setRegistrationListener was called.
     */
    private SodaOperations.RegistrationProgressListener registrationListener;

    /**
     * Fetched lazily from ServiceLocator by whichever method first needs it, then reused.
     */
    private RegistrationService modeController;
    
    /**
     * An optional intent to show once the switch ends. restartApp and restartAppToOnline clear it
     * after passing it on; onRestartRequested launches it but leaves it set.
     */
    private Intent pendingIntent = null;

    /**
     * Listener for now playing events, needed to indicate when user logout,
     * login actions are done
     */
    private AccountListener nowPlayingListener = new PlayerEventListener(this);

    /**
     * The handler that will receive and send messages need to do synchronously.
     * Each step of the mode change is posted to it as a numbered message.
     */
    Handler handler = new OwnerHandler(this);

    /**
     * Private constructor for singleton pattern.
     */
    private OfflineModeManager() {
    }

    /**
     * Function which will restart the player Activity.
     */
    private void startPlayerScreen() {
        // Channel playback reopens the channel player with the last channel's details from
        // preferences; any other playback reopens the library player.
        Intent intent;
        if (TrackCursorManager.getInstance(appContext).isChannelMode()) {
            intent = new Intent(appContext, PlayerChannelActivity.class);

            intent.putExtra("COLLECTION_TYPE", 1);
            // The three channel values fall back to an empty string when the preference was never
            // written.
            String collectionId = BrowserPrefs.getString(appContext,
                    "PREF_FILE_BROWSER", "KEY_RECENT_CHANNEL_GUID", "");
            String collectionTitle = BrowserPrefs.getString(appContext,
                    "PREF_FILE_BROWSER", "KEY_RECENT_CHANNEL_NAME", "");
            String imageGuid = BrowserPrefs.getString(appContext,
                    "PREF_FILE_BROWSER", "KEY_RECENT_CHANNEL_IMAGE_GUID", "");
            intent.putExtra("COLLECTION_NAME", collectionTitle);
            intent.putExtra("GUID", collectionId);
            // The playback manager is dereferenced here without a null check, so this branch
            // relies on one existing whenever channel mode is reported.
            intent.putExtra("TRACKCOUNT",
                    Integer.toString(PlayerService.getPlaybackManager().getTrackCount()));
            intent.putExtra("COLLECTION_IMAGE_GUID", imageGuid);
            intent.putExtra("COLLECTION_TYPE", 1);
        } else {
            intent = new Intent(appContext, MyLibraryPlayerActivity.class);
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the Application
        // context rather than from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);

    }

    /**
     * Application accessor function for singleton {@link OfflineModeManager}.
     * 
     * @param context
     *            external context of the application
     * @return a pointer to the instance of {@link OfflineModeManager}.
     */
    public synchronized static OfflineModeManager getInstance(Application context) {
        // Only the first call stores the context and builds the instance; later calls return the
        // same object and ignore their argument, though changeMode replaces appContext.
        if (sInstance == null) {
            appContext = context;
            sInstance = new OfflineModeManager();
            // The application context must be a QriocityMusicApplication, otherwise this cast
            // throws ClassCastException.
            QriocityMusicApplication application = (QriocityMusicApplication) context
                    .getApplicationContext();
            // This copy may be null; activateDevice and getPrefetchCount fetch it again from the
            // application when it is.
            sInstance.prefetchHelper = application.getPrefetchHelper();
        }

        return sInstance;
    }

    /**
     * Sign-in happens only when both the id and the password are non-null. The result arrives
     * asynchronously through nowPlayingListener, not through a return value.
     */
    private void subscribeNowPlaying(String signInId, String signInPassword) {
        AccountManager accountMgr = AccountManager.getInstance(appContext);
        // Verify the parameters.
        if (signInId != null && signInPassword != null) {
            accountMgr.downloadTicketAsync(signInId, signInPassword, nowPlayingListener);
        }
    }
    
    /**
     * Answer 3 restarts the app online. Any other answer shows error 2025, which handleModeError
     * resolves by finishing the app back to startup.
     */
    private void handleRestartResponse(int result) {
        if (result == 3) {
            // Set mode
            restartAppToOnline();
        } else {
            showErrorDialog(2025);
        }
    }

    /**
     * Comes after the checks of steps 26, 4 and 38. In the launch flow the device is unregistered
     * first. Success continues with the switch (step 0), which ends in finishModeChange. Failure
     * posts 44 when the reason is a network disconnect, otherwise 10. Outside the launch flow it
     * goes straight to step 0. It always returns 0.
     */
    final int verifyOfflineContent() {
        Logger.debug("#### Check if offline available");
        if (fromLaunchFlow) {
            if (modeController == null) {
                modeController = ServiceLocator.getRegistrationService();
            }
            // Only SUCCEEDED counts as success; every other AuthResult value falls into the
            // failure branch.
            AuthResult result = modeController.unregister(appContext);
            switch (result) {
                case SUCCEEDED:
                    pendingMessage = handler.obtainMessage(0);
                    break;
                default:
                    if (modeChangeReason == ModeChangeType.MODE_CHANGE_NETWORK_CHANGE_DISCONNECTED) {
                        pendingMessage = handler.obtainMessage(44);
                    } else {
                        pendingMessage = handler.obtainMessage(10);
                    }
                    break;
            }
        } else {
            pendingMessage = handler.obtainMessage(0);
        }
        // Each branch above assigns pendingMessage, so exactly one message is posted per call.
        handler.sendMessage(pendingMessage);
        return 0;
    }

    /**
     * Function to prepare switching to requested mode.
     */
    final void switchToMode() {
        // initialize the applications widget
        appWidgetController = WidgetController.createController(appContext
                .getApplicationContext());

        // isFromSettings is simply the negation of fromLaunchFlow, so only a settings request
        // stops the player when going offline.
        if (offlineTarget) {
            boolean isFromSettings = false;
            if (!fromLaunchFlow) {
                isFromSettings = true;
            }
            // Offline is enabled
            if (!SettingsManager.isOfflineMode(appContext)) {
                // The widget is reset only when the settings do not already report offline mode.
                // The online branch below resets it unconditionally.
                resetAppWidget();
            }
            // The cached image guid is cleared whenever a playback manager exists, whether or not
            // it is playing.
            if (PlayerService.getPlaybackManager() != null) {
                ScreenIntentHelper.clearImageGuid(appContext.getApplicationContext());
            }
            if (PlayerService.getPlaybackManager() != null
                    && PlayerService.getPlaybackManager().isPlayingOrLoading()) {
                // The settings path pauses playback, stops the player service and binds to it
                // again to get a PlayerRemote. It then clears the track collection and releases
                // the playback manager; the online branch calls stop instead of
                // releasePlaybackManager.
                if (isFromSettings) {
                    Logger.debug("#### Pausing Player as it is NOT from launch flow.");
                    PlayerService.getPlaybackManager().pause();
                    PlayerServiceUtil.stopPlayerService(appContext.getApplicationContext());
                    if (playerConnection == null) {
                        playerConnection = PlayerSettings.getInstance().getPlayerState();
                    }
                    Intent serviceStartIntent = new Intent(
                            appContext.getApplicationContext(), PlayerSettings.getInstance()
                                    .getServiceClass());
                    // getService is read right after bindService returns, so the null check below
                    // also covers a connection that has not yet handed over a service.
                    if (appContext.getApplicationContext().bindService(serviceStartIntent,
                            playerConnection, Context.BIND_AUTO_CREATE)) {
                        playerController = playerConnection.getService();
                    }
                    if (playerController != null) {
                        playerController.setTrackCollection(-1, null, false, false, 0, null, null, false, false);
                        playerController.releasePlaybackManager();
                    }
                } else {
                    if (fromLaunchFlow) {
                        Logger.debug("#### Cannot pause Player as it is from launch flow and playing.");
                        // Playback during the launch flow is left running and only remembered
                        // here, to be resumed in onRestartRequested.
                        pendingPlayerLaunch = true;
                    }
                }
            }
            Logger.debug("#### Initiating offline movement");
            // The offline branch ends by posting 36 and the online branch by posting 37.
            pendingMessage = handler.obtainMessage(36);
        } else {
            // Online is enabled
            resetAppWidget();
            if (PlayerService.getPlaybackManager() != null) {
                ScreenIntentHelper.clearImageGuid(appContext.getApplicationContext());
            }
            if (PlayerService.getPlaybackManager() != null
                    && PlayerService.getPlaybackManager().isPlayingOrLoading()) {
                PlayerService.getPlaybackManager().pause();
                PlayerServiceUtil.stopPlayerService(appContext.getApplicationContext());
                if (playerConnection == null) {
                    Logger.error("mConnection is null");
                    playerConnection = PlayerSettings.getInstance().getPlayerState();
                }
                Intent serviceStartIntent = new Intent(appContext.getApplicationContext(),
                        PlayerSettings.getInstance().getServiceClass());
                if (appContext.getApplicationContext().bindService(serviceStartIntent,
                        playerConnection, Context.BIND_AUTO_CREATE)) {
                    playerController = playerConnection.getService();
                }
                if (playerController != null) {
                    playerController.stop();
                    playerController.setTrackCollection(-1, null, false, false, 0, null, null, false, false);
                }
            }
            Logger.debug("#### Initiating online movement");
            pendingMessage = handler.obtainMessage(37);
        }
        handler.sendMessage(pendingMessage);
    }
    
    /**
     * Sets the widget to DEFAULT mode and redraws it; it does nothing before switchToMode has
     * created the controller.
     */
    private void resetAppWidget() {
        if (appWidgetController != null) {
            WidgetMode mode = WidgetMode.DEFAULT;
            appWidgetController.setMode(mode);
            // Update the widget
            appWidgetController.update();
        }
    }

    /**
     * Posts the next step depending on the current connection type.
     */
    final void checkConnectivity() {

        // The connection type is queried separately for each test: type 1 posts 40, type 0 posts
        // 23, and any other value, for example 2, posts 12.
        if (NetworkStateHelper.getConnectionType(appContext, connectivityManager) == 1) {
            pendingMessage = handler.obtainMessage(40);
        } else if ((NetworkStateHelper.getConnectionType(appContext, connectivityManager) == 0)) {
            pendingMessage = handler.obtainMessage(23);
        } else {
            pendingMessage = handler.obtainMessage(12);
        }
        handler.sendMessage(pendingMessage);
    }
    
    /**
     * This method acts only when the target is offline; for an online target it posts nothing, so
     * the chain does not continue from here.
     */
    final void moveOfflineSync() {
        if (offlineTarget) {
            Logger.debug("#### Moving to offline");
            if (prefetchHelper != null) {
                try {
                    // Stop the queue if it is already running
                    if (prefetchHelper.isQueueRunning()) {
                        prefetchHelper.stopQueue();
                    }
                } catch (SodaPrefetchServiceRuntimeException prefetchRE) {
                    // Only UNKNOWN_ERROR aborts, with broadcast 4119 and the state reset to ready.
                    // Any other prefetch error code is ignored and registration still runs.
                    if (prefetchRE.errorCode == PrefetchUtil.PrefetchErrorCode.UNKNOWN_ERROR) {
                        ErrorBroadcaster.sendErrorBroadcast(appContext, 4119, fromLaunchFlow);
                        // Reset state
                        modeChangeState = ModeChangeState.MODE_CHANGE_STATE_READY;
                        return;
                    }
                }
            }

            // INVALID_TIME posts 102, any other non-success result posts 10, and SUCCEEDED posts
            // 9. Both failure branches reset the state to ready first.
            AuthResult registrationResult = registerCustomer();
            if (registrationResult == AuthResult.INVALID_TIME) {
                Logger.debug("#### moveOfflineSync - Customer registration failed!");
                // Reset state
                modeChangeState = ModeChangeState.MODE_CHANGE_STATE_READY;
                // notify the caller
                pendingMessage = handler.obtainMessage(102);
                handler.sendMessage(pendingMessage);
            } else if (registrationResult != AuthResult.SUCCEEDED) {
                Logger.debug("#### moveOfflineSync - Customer registration failed!");
                // Reset state
                modeChangeState = ModeChangeState.MODE_CHANGE_STATE_READY;
                // notify the caller
                pendingMessage = handler.obtainMessage(10);
                handler.sendMessage(pendingMessage);
            } else {
                pendingMessage = handler.obtainMessage(9);
                handler.sendMessage(pendingMessage);
            }
        }
    }
    
    /**
     * Runs the registration flow synchronously and returns its AuthResult, passing a new
     * ModeChangeErrorHandlerActivity as the listener and fromLaunchFlow as the option.
     */
    private AuthResult registerCustomer() {
        if (modeController == null) {
            modeController = ServiceLocator.getRegistrationService();
        }
        AuthResult result = modeController.startRegistrationWithOptions(appContext, new ModeChangeErrorHandlerActivity(), fromLaunchFlow);
        return result;
    }
    
    /**
     * Besides picking the next message, this sets offlineUserMode, which finishModeChange later
     * writes to KEY_OFFLINE_MODE_USER. A disconnect gives 1 and message 29, any other known reason
     * gives 0 and message 31, and MODE_CHANGE_NONE posts 28 without changing the flag.
     */
    final void sendModeChangeReason() {
        if (modeChangeReason == ModeChangeType.MODE_CHANGE_NONE) {
            Logger.debug("#### Mode change reason is unknown");
            pendingMessage = handler.obtainMessage(28);
        } else if (modeChangeReason == ModeChangeType.MODE_CHANGE_NETWORK_CHANGE_DISCONNECTED) {
            offlineUserMode = 1;
            Logger.debug("#### Mode change reason is network disconnected");
            pendingMessage = handler.obtainMessage(29);
        } else {
            offlineUserMode = 0;
            Logger.debug("#### Mode change reason is user forced");
            pendingMessage = handler.obtainMessage(31);
        }
        handler.sendMessage(pendingMessage);
    }
    
    /**
     * MODE_CHANGE_NONE posts 28 and CONNECTED posts 32; every other reason, including a
     * disconnect, posts 33.
     */
    final void sendNetworkChangeStatus() {
        if (modeChangeReason == ModeChangeType.MODE_CHANGE_NONE) {
            pendingMessage = handler.obtainMessage(28);
        } else if (modeChangeReason == ModeChangeType.MODE_CHANGE_NETWORK_CHANGE_CONNECTED) {
            pendingMessage = handler.obtainMessage(32);
        } else {
            pendingMessage = handler.obtainMessage(33);
        }
        handler.sendMessage(pendingMessage);
    }
    
    /**
     * This method works only for an online target: it clears the license manager and posts 24. For
     * an offline target it posts nothing.
     */
    final void prepareOfflineMode() {
        if (!offlineTarget) {
            // Clear the credentials
            if (modeController == null) {
                modeController = (RegistrationManager) ServiceLocator.getRegistrationService();
            }
            ((QriocityMusicApplication) appContext).getLicenseManager().clear();

            pendingMessage = handler.obtainMessage(24);
            handler.sendMessage(pendingMessage);
        }
    }
    
    /**
     * Premium and basic users both continue with 26; any other subscription type posts 27.
     */
    final void checkSubscriptionType() {
        Logger.debug("#### Checking subscription type");
        if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.premiumType) {
            Logger.debug("#### User is premium");
            pendingMessage = handler.obtainMessage(26);
        } else if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.basicType) {
            Logger.debug("#### User is basic");
            pendingMessage = handler.obtainMessage(26);
        } else {
            Logger.debug("#### Error in subscription check");
            pendingMessage = handler.obtainMessage(27);
        }
        handler.sendMessage(pendingMessage);
    }
    
    /**
     * A null helper is refetched from the application and message 26 is posted again.
     * removeMessages first drops any queued 26, so at most one such retry is pending.
     */
    final void activateDevice() {

        if (prefetchHelper != null) {
            // The prefetch mode is saved only for an offline switch from the launch flow, and
            // restored after the try blocks.
            boolean isPrefetchModeOn = false;
            if (offlineTarget && fromLaunchFlow) {
                isPrefetchModeOn = prefetchHelper.getPrefetchMode();
            }
            try {
                // An already activated device skips activation and posts 4.
                if (prefetchHelper.isDeviceActivated()) {
                    // Device is already activated.
                    Logger.debug("#### Device is activated");
                    pendingMessage = handler.obtainMessage(4);
                    handler.sendMessage(pendingMessage);
                } else {
                    Logger.debug("#### Device not activated");
                    // Activation is attempted only on connection type 0; any other type posts 10
                    // without trying.
                    if (NetworkStateHelper.getConnectionType(appContext, connectivityManager) == 0) {
                        try {
                            // The mode is saved again and forced on for the activation call; the
                            // finally block restores it on every exit path. For example, with the
                            // mode off: off is saved, set to on, activateDevice runs, then the
                            // mode is set back to off.
                            isPrefetchModeOn = prefetchHelper.getPrefetchMode();
                            prefetchHelper.setPrefetchMode(true);

                            // true posts 4 and false posts 10. The exception handlers show a
                            // dialog or broadcast 4142 and post nothing, so the chain waits on the
                            // user's answer.
                            if (prefetchHelper.activateDevice()) {
                                Logger.debug("#### Device  activated not from settings");
                                pendingMessage = handler.obtainMessage(4);
                                handler.sendMessage(pendingMessage);
                            } else {
                                pendingMessage = handler.obtainMessage(10);
                                // notify the UI
                                handler.sendMessage(pendingMessage);
                            }
                        } catch (SodaPrefetchServiceRuntimeException prefetchRE) {
                            handlePrefetchError(prefetchRE);
                        } catch (SodaIllegalArgumentRuntimeException iae) {
                            showErrorDialog(2034);
                        } catch (SodaServerRuntimeException se) {
                            showErrorDialog(2029);
                        } catch (SodaNetworkRuntimeException sne) {
                            showErrorDialog(2030);
                        } catch (SodaSSLValidationRuntimeException sslRe) {
                            showErrorDialog(2031);
                        } catch (SodaIORuntimeException ioe) {
                            ErrorBroadcaster.sendErrorBroadcast(appContext, 4142, fromLaunchFlow);
                        } catch (SodaRuntimeException sre) {
                            // General error
                            showErrorDialog(2033);
                        } finally {
                            prefetchHelper.setPrefetchMode(isPrefetchModeOn);
                        }
                    } else {
                        pendingMessage = handler.obtainMessage(10);
                        // notify the UI
                        handler.sendMessage(pendingMessage);
                    }
                }
            } catch (SodaIllegalModeStateRuntimeException illegalModeStateRE) {
                pendingMessage = handler.obtainMessage(10);
                // notify the UI
                handler.sendMessage(pendingMessage);
            } catch (SodaIORuntimeException ioe) {
                ErrorBroadcaster.sendErrorBroadcast(appContext, 4142, fromLaunchFlow);
            } catch (SodaRuntimeException sre) {
                pendingMessage = handler.obtainMessage(10);
                // notify the UI
                handler.sendMessage(pendingMessage);
            }
            // This restores the saved mode a second time for the offline launch-flow case, even
            // when the inner finally block has already done so.
            if (offlineTarget && fromLaunchFlow) {
                prefetchHelper.setPrefetchMode(isPrefetchModeOn);
            }
        } else {
            QriocityMusicApplication application = (QriocityMusicApplication) appContext
                    .getApplicationContext();
            prefetchHelper = application.getPrefetchHelper();
            handler.removeMessages(26);
            pendingMessage = handler.obtainMessage(26);
            handler.sendMessage(pendingMessage);
        }
    }
    
    /**
     * Posts 40, the same message checkConnectivity posts for connection type 1.
     */
    final void moveOfflineUser() {
        Logger.debug("####  moveOfflineUser");
        pendingMessage = handler.obtainMessage(40);
        handler.sendMessage(pendingMessage);
    }
    
    final void sendSyncMessage() {
        pendingMessage = handler.obtainMessage(15);
        handler.sendMessage(pendingMessage);
    }
    
    /**
     * With a remembered password, sign-in is retried asynchronously through nowPlayingListener;
     * without one, the app restarts.
     */
    final void restoreNowPlaying() {
        // Restore the logged in state
        if (SettingsManager.isRememberSignInPasswd(appContext)) {
            subscribeNowPlaying(SettingsManager.getSignInId(appContext),
                    SettingsManager.getSignInPasswd(appContext));
        } else {
            AppRestarter.restartApp(appContext, false);
        }
    }
    
    /**
     * Both preference flags are reset to 0 and 1 before the restart, so the restarted app starts
     * from these defaults until finishModeChange writes new values. A pending intent is passed
     * along once and then cleared.
     */
    final void restartApp() {
        Logger.debug("#### restartApp");
        //Reset offline flag
        BrowserPrefs.putInt(appContext, "PREF_FILE_BROWSER",
                "KEY_OFFLINE_ONLINE_MODE", 0);
        //Reset the offline mode user flag
        BrowserPrefs.putInt(appContext, "PREF_FILE_BROWSER",
                "KEY_OFFLINE_MODE_USER", 1);
        if(pendingIntent!=null){
            AppRestarter.restartInModeWithIntent(appContext.getApplicationContext(), appContext,offlineTarget, 
                    fromLaunchFlow, pendingIntent);
            pendingIntent=null;
        }else{
            AppRestarter.restartInMode(appContext.getApplicationContext(), appContext,
                    offlineTarget, fromLaunchFlow);
        }
    }
    
    /**
     * Same as restartApp but always targets online, and it also returns the state to ready after
     * asking for the restart.
     */
    private void restartAppToOnline() {
        Logger.debug("#### restartAppToOnline restartApp");
        //Reset offline flag
        BrowserPrefs.putInt(appContext, "PREF_FILE_BROWSER",
                "KEY_OFFLINE_ONLINE_MODE", 0);
        //Reset the offline mode user flag
        BrowserPrefs.putInt(appContext, "PREF_FILE_BROWSER",
                "KEY_OFFLINE_MODE_USER", 1);
        if(pendingIntent!=null){
            AppRestarter.restartInModeWithIntent(appContext, appContext,false, 
                    fromLaunchFlow, pendingIntent);
            pendingIntent=null;
        }else{
            AppRestarter.restartInMode(appContext, appContext,false, fromLaunchFlow);
        }
        
        modeChangeState = ModeChangeState.MODE_CHANGE_STATE_READY;
    }
    
    /**
     * Same player handling as the offline branch of switchToMode, but without
     * releasePlaybackManager. finishModeChange calls it for both target modes.
     */
    private void pausePlayer() {
        // Check if Player is running
        boolean isFromSettings= false;
        if (!fromLaunchFlow) {
            isFromSettings = true;
        }
        if (PlayerService.getPlaybackManager() != null
                && PlayerService.getPlaybackManager().isPlayingOrLoading()) {
            if (isFromSettings) {
                Logger.debug("#### Pausing Player as it is NOT from launch flow.");
                PlayerService.getPlaybackManager().pause();
                // Stop the service
                PlayerServiceUtil.stopPlayerService(appContext.getApplicationContext());
                if (playerConnection == null) {
                    playerConnection = PlayerSettings.getInstance().getPlayerState();
                }
                Intent serviceStartIntent = new Intent(appContext.getApplicationContext(),
                        PlayerSettings.getInstance().getServiceClass());
                if (appContext.getApplicationContext().bindService(serviceStartIntent,
                        playerConnection, Context.BIND_AUTO_CREATE)) {
                    playerController = playerConnection.getService();
                }
                if (playerController != null) {
                    playerController.setTrackCollection(-1, null, false, false, 0, null, null, false, false);
                }
            } else {
                if (fromLaunchFlow) {
                    Logger.debug("#### Cannot pause Player as it is from launch flow and playing.");
                    pendingPlayerLaunch = true;
                }
            }
        }
    }

    /**
     * For an online target only pausePlayer runs; no preferences are written and no message is
     * posted.
     */
    final void finishModeChange() {
        // Check if Player is running
        pausePlayer();

        if (offlineTarget) {
            // Deregister
            if (modeController == null) {
                modeController = ServiceLocator.getRegistrationService();
            }
            // Progress of this registration run is reported to registrationListener, which is null
            // unless setRegistrationListener was called.
            modeController.startRegistrationWithOptions(appContext, registrationListener, fromLaunchFlow);
        }

        Logger.debug("#### Writing values to database");

        if (offlineTarget) {
            // Set the offline on flag
            BrowserPrefs.putInt(appContext, "PREF_FILE_BROWSER",
                    "KEY_OFFLINE_ONLINE_MODE", 1);
            // The user flag follows sendModeChangeReason: a user-forced switch set offlineUserMode
            // to 0 and writes 0, while a network disconnect or the default writes 1.
            if (offlineUserMode == 0) {
                // Offline forced
                BrowserPrefs.putInt(appContext, "PREF_FILE_BROWSER",
                        "KEY_OFFLINE_MODE_USER", 0);
            } else {
                BrowserPrefs.putInt(appContext, "PREF_FILE_BROWSER",
                        "KEY_OFFLINE_MODE_USER", 1);
            }
            pendingMessage = handler.obtainMessage(35);
            handler.sendMessage(pendingMessage);
        }
    }
    
    /**
     * Ends a switch. The callback is notified, a toast is shown only for a settings request and
     * any pending intent is started. Then either the player screen reopens, when playback was left
     * running during the launch flow, or the app restarts in the target mode.
     */
    final void onRestartRequested() {
        Logger.debug("#### Restarting application");

        modeCallback.onStatus(101);
        
        if (!fromLaunchFlow) {
            Toast.makeText(appContext, R.string.OFFLINE_MODE_SUCCEED_TXT,
                    Toast.LENGTH_LONG).show();
        }
        
        // Launch the pending intent on mode change finish.
        if (pendingIntent != null) {
            pendingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(pendingIntent);
        }
        
        if (pendingPlayerLaunch) {
            // Cannot pause Player as it is from launch flow and playing.
            pendingPlayerLaunch = false;
            Logger.debug("#### Launching Player as it is from launch flow and playing.");
            startPlayerScreen();
        } else {
            Logger.debug("#### Calling ApplicationShutdownUtil.restartApplicationMode.");
            AppRestarter.restartInMode(appContext, appContext, offlineTarget, fromLaunchFlow);
        }
    }
    
    /**
     * Two inner outcomes count as available: a METERING_GRACE_EXPIRED prefetch error and a network
     * error. Every other error is rethrown to the outer handlers, which map it to a dialog or
     * broadcast and post no message.
     */
    final void checkOfflineAvailability() {
        try {
            boolean isOfflineAvailable = false;
            if (prefetchHelper != null) {
                try {
                    isOfflineAvailable = prefetchHelper.isOfflineAvailable();
                } catch (SodaPrefetchServiceRuntimeException spsre) {
                    if (spsre.errorCode == PrefetchUtil.PrefetchErrorCode.METERING_GRACE_EXPIRED) {
                        // An expired metering grace still allows offline mode.
                        isOfflineAvailable = true;
                    } else {
                        throw spsre;
                    }
                } catch (SodaIllegalArgumentRuntimeException iae) {
                    throw iae;
                } catch (SodaServerRuntimeException se) {
                    throw se;
                } catch (SodaNetworkRuntimeException sne) {
                    isOfflineAvailable = true;
                } catch (SodaSSLValidationRuntimeException sslRe) {
                    throw sslRe;
                } catch (SodaIllegalModeStateRuntimeException illegalModeStateRE) {
                    throw illegalModeStateRE;
                } catch (SodaIORuntimeException ioe) {
                    throw ioe;
                } catch (SodaRuntimeException sre) {
                    throw sre;
                } 
            }
            // A null prefetch helper leaves the flag false, so the step posts 39; an available
            // result posts 38.
            if (isOfflineAvailable) {
                Logger.debug("#### Offline is available");
                pendingMessage = handler.obtainMessage(38);
            } else {
                Logger.debug("#### Offline not available");
                pendingMessage = handler.obtainMessage(39);
            }
            handler.sendMessage(pendingMessage);
        } catch (SodaPrefetchServiceRuntimeException prefetchRE) {
            // Rethrown errors map as follows: illegal argument 2034, server 2029, SSL 2031,
            // illegal mode state 2032, other runtime errors 2033, and IO to broadcast 4142. The
            // network handler is reached only by errors raised outside the inner try.
            handlePrefetchError(prefetchRE);
        } catch (SodaIllegalArgumentRuntimeException iae) {
            showErrorDialog(2034);
        } catch (SodaServerRuntimeException se) {
            showErrorDialog(2029);
        } catch (SodaNetworkRuntimeException sne) {
            showErrorDialog(2030);
        } catch (SodaSSLValidationRuntimeException sslRe) {
            showErrorDialog(2031);
        } catch (SodaIllegalModeStateRuntimeException illegalModeStateRE) {
            showErrorDialog(2032);
        } catch (SodaIORuntimeException ioe) {
            ErrorBroadcaster.sendErrorBroadcast(appContext, 4142, fromLaunchFlow);
        } catch (SodaRuntimeException sre) {
            // General error
            showErrorDialog(2033);
        }

    }
    
    /**
     * Turns prefetch mode off before starting the song count task. It returns taskResult as it
     * stands right after the task is started.
     */
    final int startPrefetchTask() {
        if (prefetchHelper != null) {
            // set prefetch mode
            prefetchHelper.setPrefetchMode(false);
        }
        new SongCountTask(this).execute(appContext);
        return taskResult;
    }
    
    public void resetCallback() {
        modeCallback = new NoOpListener();
    }
    
    /**
     * A null intent means nothing extra is launched and the plain restart is used.
     */
    public void setPendingIntent(Intent intent){
        this.pendingIntent=intent;
    }
    
    /**
     * Function to handle a {@link SodaPrefetchServiceRuntimeException} thrown
     * by the {@link PrefetchHelper}.
     * 
     * @param prefetchRE
     *            the prefetch exception thrown
     */
    public void handlePrefetchError(SodaPrefetchServiceRuntimeException prefetchRE) {
        // Notify UI about the result
        modeCallback.onStatus(101);
        // Let dialog decide what to do with this error
        switch (prefetchRE.errorCode) {
            // Two prefetch codes share dialogs with others: NO_ACCOUNTID_ERROR uses the same
            // dialog as DEVICE_ACTIVATED_MAX_ERROR, and the two user-right codes use
            // NO_RIGHT_ERROR's. A code without a case shows no dialog, though the callback has
            // already been notified.
            case ABORT:
                showErrorDialog(2000);
                break;
            case CONNECTION_GRACE_EXPIRED:
                showErrorDialog(2001);
                break;
            case DEVICE_ACTIVATED_MAX_ERROR:
                showErrorDialog(2002);
                break;
            case DEVICE_ALREADY_ACTIVATED_ERROR:
                showErrorDialog(2003);
                break;
            case DEVICE_ALREADY_DEACTIVATED_ERROR:
                showErrorDialog(2004);
                break;
            case DEVICE_NOT_ACTIVATED_ERROR:
                showErrorDialog(2005);
                break;
            case DEVICE_NOT_FOUND_ERROR:
                showErrorDialog(2006);
                break;
            case NO_ACCOUNTID_ERROR:
                showErrorDialog(2002);
                break;
            case NO_ENTITLEMENTID_ERROR:
                showErrorDialog(2009);
                break;
            case NO_RIGHT_ERROR:
                showErrorDialog(2011);
                break;
            case NOT_IMPLEMENTED_ERROR:
                showErrorDialog(2013);
                break;
            case SERVICE_NOT_CONNECTED:
                showErrorDialog(2017);
                break;
            case NO_RIGHT_ANONYMOUS_USER_ERROR:
            case NO_RIGHT_EXPIRED_USER_ERROR:
                showErrorDialog(2011);
                break;
            case METERING_GRACE_EXPIRED:
                showErrorDialog(2036);
                break;
            case UNKNOWN_ERROR:
                showErrorDialog(2018);
                break;
            default:
        }
    }
    
    /**
     * Sets the FW callback for soda registration related events.
     * 
     * @param registrationListener
     *            the {@link SodaOperations.RegistrationProgressListener} object.
     */
    public void setRegistrationListener(SodaOperations.RegistrationProgressListener registrationListener) {
        this.registrationListener = registrationListener;
    }
    
    /**
     * Sets the callback notified about the progress of a mode change.
     * @param callback the {@link SongCountCallback} object
     * @see OfflineModeManager#changeMode(Application, boolean, ModeChangeType, boolean)
     */
    public void setModeCallback(SongCountCallback callback) {
        this.modeCallback = callback;
    }
    
    /**
     * Handles the user's answer to the error dialog of the last error.
     * 
     * @param result
     *            the answer of the error dialog
     * @return always <code>true</code>
     */
    public boolean handleModeError(int result) {
        // Reset the state
        modeChangeState = ModeChangeState.MODE_CHANGE_STATE_READY;
        // The branch is chosen by the stored errorCode, not by result. result matters only for
        // 2001 and 2035, where 3 means restart online. For example, 2001 with answer 3 calls
        // restartAppToOnline; with any other answer it shows 2025, whose answer then finishes to
        // startup.
        switch (errorCode) {
            case 2000:
            case 2004:
            case 2006:
            case 2009:
            case 2010:
            case 2011:
            case 2013:
            case 2018:
            case 2020:
                // All of above errors follow a general way to handle them. 
                // So we have just clubbed them together
                AppRestarter.restartApp(appContext, false);
                break;
            case 2001:
                if (result == 3) {
                    handleRestartResponse(3);
                } else {
                    showErrorDialog(2025);
                }
                break;
            // The state is already ready from the top of the method; this case only notifies the
            // callback.
            case 2002:
                modeChangeState = ModeChangeState.MODE_CHANGE_STATE_READY;
                // Notify FW
                modeCallback.onStatus(101);
                break;
            case 2005:
                if (!fromLaunchFlow) {
                    modeCallback.onStatus(101);
                } else {
                    AppRestarter.finishAppToStartup(appContext);
                }
                break;
            // These errors only notify the callback and send a sticky "ACTION_DISMISS" broadcast,
            // leaving the app running.
            case 2008:
            case 2012:
            case 2014:
            case 2015:
            case 2016:
            case 2021:
            case 2022:
            case 2023:
            case 2024:
            case 2029:
            case 2030:
            case 2032:
                // For all above error cases, just reset the callback and
                // inform the UI.
                modeCallback.onStatus(101);
                appContext.getApplicationContext().sendStickyBroadcast(new Intent("ACTION_DISMISS"));
                break;
            case 2019:
            case 2025:
                AppRestarter.finishAppToStartup(appContext);
                break;
            case 2026:
                if (!fromLaunchFlow) {
                    modeCallback.onStatus(101);
                } else {
                    AppRestarter.finishAppToStartup(appContext);
                }
                break;
            // A dismissed 2027 or 2036 posts 8, the same message checkOfflinePeriod posts when no
            // warning is needed, so the chain resumes.
            case 2027:
                pendingMessage = handler.obtainMessage(8);
                handler.sendMessage(pendingMessage);
                break;
            case 2031:
                if (fromLaunchFlow) {
                    AppRestarter.finishAppToStartup(appContext);
                } else {
                    modeCallback.onStatus(101);
                }
                break;
            case 2033:
            case 2034:
                AppRestarter.finishAppToStartup(appContext);
                break;
            case 2035:
                if (result == 3) {
                    handleRestartResponse(3);
                } else {
                    AppRestarter.finishAppToStartup(appContext);
                }
                break;
            case 2036:
                pendingMessage = handler.obtainMessage(8);
                handler.sendMessage(pendingMessage);
                break;
            // Codes without a case, such as 2003 or 2017, only log, although the state has still
            // been reset.
            default:
                Logger.debug("#### Enters in the default case");
        }
        return true;
    }
    
    /**
     * Initiates a mode switch request. Mode changing works asynchronously so
     * the result cannot be guaranteed.
     * 
     * @param appCtx
     *            the instance of {@link Application}
     * @param forceOffline
     *            <code>true</code> to move to offline mode, <code>false</code> to move to online mode
     * @param reason
     *            the reason of the mode change
     * @param isFromLaunch
     *            <code>true</code> if the request comes from the launch flow
     * @return always <code>true</code>
     */
    public boolean changeMode(Application appCtx, boolean forceOffline,
            ModeChangeType reason, boolean isFromLaunch) {
        // Set the app context
        appContext = appCtx;
        // changeMode is the point that refreshes the connectivity manager and appContext for all
        // later steps.
        connectivityManager = (ConnectivityManager) appCtx.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        modeChangeReason = reason;
        
        // Set the parameters.
        fromLaunchFlow = isFromLaunch;
        offlineTarget = forceOffline;

        // Start fresh
        modeCallback.onStatus(101);
        // onResult is called only for an offline switch requested from settings.
        if (offlineTarget && !fromLaunchFlow) {
            modeCallback.onResult(101);
        }

        Logger.debug("#### Request for mode change received");

        // The content cache is trimmed before the switch whenever an instance exists.
        ContentCache cacheInstance = ContentCache.getInstance(appContext);
        if (cacheInstance != null) {
            cacheInstance.trimCache();
        }

        // For an offline switch in the launch flow, registration runs synchronously here before
        // the first message is posted, and its result is not checked.
        if (forceOffline && isFromLaunch) {
            registerCustomer();
        }
        // Begin offline movement
        if (forceOffline) {
            // Offline starts with 45; online starts with 0, the same message verifyOfflineContent
            // posts on success.
            handler.sendMessage(handler.obtainMessage(45));
        } else {
            handler.sendMessage(handler.obtainMessage(0));
        }

        return true;
    }
    
    /**
     * Resets the mode change state to ready.
     */
    public void resetModeState() {
        modeChangeState = ModeChangeState.MODE_CHANGE_STATE_READY;
    }
    
    /**
     * Function to display an error dialog.
     * 
     * @param errorNo
     *            the error to be shown.
     */
    public void showErrorDialog(int errorNo) {
        // Store for future
        errorCode = errorNo;

        // Always reset the FW callback
        modeCallback.onStatus(101);

        // The error number is stored for handleModeError and sent as the "offline-movement" extra.
        // CLEAR_TOP with SINGLE_TOP lets an error activity already on top receive the new error
        // instead of a second copy being created.
        Intent errorIntent = new Intent(appContext.getApplicationContext(),
                ModeChangeErrorHandlerActivity.class);
        errorIntent.setAction("offline-movement");
        errorIntent.putExtra("offline-movement", errorNo);
        errorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        
        // NEW_TASK is required because the activity is started from the application context.
        errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.getApplicationContext().startActivity(errorIntent);
    }

    /**
     * Returns the remaining offline days, or 0 when the lookup throws. A helper that is still null
     * after the refetch also ends in the catch and returns 0.
     */
    public int getPrefetchCount() {
        if (prefetchHelper == null) {
            prefetchHelper = ((QriocityMusicApplication) appContext)
                    .getPrefetchHelper();
        }
        // count stays 0 whenever the lookup fails, so callers cannot tell zero days apart from an
        // error.
        int count = 0;

        try {
            count = prefetchHelper.getOfflineRemainingDays();
        } catch (Exception ex) {
        }
        return count;
    }

    /**
     * Sets prefetch mode off before reading the remaining offline days. More than 7 days posts 8.
     * Fewer than 7 either posts 8, when the warning checkbox is set, or shows warning 2027 at most
     * once per 24 hours.
     */
    public int checkOfflinePeriod() {
        int prefetchNumDays = 0;

        try {
            if (prefetchHelper != null) {
                // set prefetch mode
                prefetchHelper.setPrefetchMode(false);
                prefetchNumDays = prefetchHelper.getOfflineRemainingDays();
                if (prefetchNumDays > 7) {
                    pendingMessage = handler.obtainMessage(8);
                    handler.sendMessage(pendingMessage);
                } else if (prefetchNumDays < 7) {
                    int isChecked = BrowserPrefs.getInt(appContext,
                            "PREF_FILE_BROWSER",
                            "KEY_OFFLINE_PRIOR_EXPIRY_CHECKBOX", 0);
                    if (isChecked == 1) {
                        pendingMessage = handler.obtainMessage(8);
                        handler.sendMessage(pendingMessage);
                    } else {
                        // check for the lastshown time
                        long showTime = BrowserPrefs.getLong(appContext, 
                                "PREF_FILE_BROWSER",
                                "KEY_OFFLINE_GRACE_PERIOD_LESS_THAN_SEVEN_DAYS_DIALOG_SHOW_TIME",
                                0L);
                        long currTime = System.currentTimeMillis();
                        // The limit is 1000*60*60*24 = 86,400,000 ms, which fits in an int. With
                        // no saved time (0) the gap is large, so the dialog shows and the time is
                        // stored. A warning shown 3 hours ago gives 10,800,000 ms, so 8 is posted
                        // instead.
                        if (currTime - showTime > (1000 * 60 * 60 * 24)) {
                            // if currtime - lastDialogShownTime is more than 24 hours from now show the
                            // popup and update current time
                            // in sharedpreferences
                            currTime = System.currentTimeMillis();
                            BrowserPrefs
                                    .putLong(appContext, "PREF_FILE_BROWSER",
                                            "KEY_OFFLINE_GRACE_PERIOD_LESS_THAN_SEVEN_DAYS_DIALOG_SHOW_TIME",
                                            currTime);
                            showErrorDialog(2027);
                        } else {
                            pendingMessage = handler.obtainMessage(8);
                            handler.sendMessage(pendingMessage);
                        }
                    }
                }
            }
        } catch (SodaPrefetchServiceRuntimeException prefetchRE) {
            // An expired metering grace uses the same throttled logic with its own checkbox and
            // timestamp keys and warning 2036; other prefetch errors go to handlePrefetchError.
            if (prefetchRE.errorCode == PrefetchUtil.PrefetchErrorCode.METERING_GRACE_EXPIRED) {
                int isChecked = BrowserPrefs.getInt(appContext,
                        "PREF_FILE_BROWSER",
                        "KEY_OFFLINE_METERING_GRACE_EXPIRY_CHECKBOX", 0);
                if (isChecked == 1) {
                    pendingMessage = handler.obtainMessage(8);
                    handler.sendMessage(pendingMessage);
                } else {
                    long showTime = BrowserPrefs.getLong(appContext, 
                            "PREF_FILE_BROWSER",
                            "KEY_OFFLINE_METERING_EXPIRY_DIALOG_SHOW_TIME",
                            0L);
                    long currTime = System.currentTimeMillis();
                    // The same 24-hour window as above applies, measured from
                    // KEY_OFFLINE_METERING_EXPIRY_DIALOG_SHOW_TIME.
                    if (currTime - showTime > (1000 * 60 * 60 * 24)) {
                        // if currtime - lastDialogShownTime is more than 24
                        // hours from now show the popup and update current
                        // time in sharedpreferences
                        currTime = System.currentTimeMillis();
                        BrowserPrefs.putLong(appContext,
                                "PREF_FILE_BROWSER",
                                "KEY_OFFLINE_METERING_EXPIRY_DIALOG_SHOW_TIME", currTime);
                        showErrorDialog(2036);
                    } else {
                        pendingMessage = handler.obtainMessage(8);
                        handler.sendMessage(pendingMessage);
                    }
                }
            } else {
                handlePrefetchError(prefetchRE);
            }
        } catch (SodaIllegalArgumentRuntimeException iae) {
            showErrorDialog(2034);
        } catch (SodaServerRuntimeException se) {
            showErrorDialog(2029);
        } catch (SodaNetworkRuntimeException sne) {
            showErrorDialog(2030);
        } catch (SodaSSLValidationRuntimeException sslRe) {
            showErrorDialog(2031);
        } catch (SodaIllegalModeStateRuntimeException illegalModeStateRE) {
            showErrorDialog(2032);
        } catch (SodaIORuntimeException ioe) {
            ErrorBroadcaster.sendErrorBroadcast(appContext, 4142, fromLaunchFlow);
        } catch (SodaRuntimeException sre) {
            // General error
            showErrorDialog(2033);
        }
        // Returns the day count read from the helper, or 0 when the helper is null or the read
        // threw before assigning it.
        return prefetchNumDays;
    }
}
