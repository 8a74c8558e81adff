/*
 * Shows the tracks of one library playlist and handles three kinds of work on it: playing a tapped
 * track, reordering tracks by drag and drop, and adding, updating or removing the playlist's
 * offline copy through the application's PrefetchHelper. initLoaders reads the playlist from the
 * intent and loads up to 100 track rows into a PlaylistTrackAdapter. onItemClick turns a tapped
 * row into a ListRow request for launchPlayer. A drop becomes a PlaylistTrackMoveActionItem, which
 * runAction hands to a single-thread executor once the action queue is connected. Prefetch
 * callbacks are registered in onResume, removed in onPause, filtered by playlistId, and post their
 * UI work through runOnUiThread. isPrefetching, set by updateDragState and the queue callbacks,
 * blocks track actions in onItemAction while the playlist is being prefetched or is queued, and
 * the same callbacks switch the list view's reorder state.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratro.snei.mu.middleware.soda.api.event.ActionHandler;
import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.middleware.soda.api.event.PlaylistTrackMoveActionItem;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalArgumentRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalModeStateRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNoStorageRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.TransientStore;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ActionParamBrowserBase;
import com.draratro.snei.mu.phone.browser.actionparam.TrackByGuidParam;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.PlaylistTrackAdapter;
import com.draratro.snei.mu.phone.browser.adapter.SummaryAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.AdapterFactory;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.adapter2.BrowserFactory;
import com.draratro.snei.mu.phone.browser.data.ListRow;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.dialog.DownloadViaWifiDialog;
import com.draratro.snei.mu.phone.browser.dialog.SdCardSpaceWarningDialog;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.browser.util.DropListener;
import com.draratro.snei.mu.phone.browser.util.ExtendedMusicListView;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.player.cache.BaseCursorManager;
import com.draratro.snei.mu.phone.player.cache.CacheManager;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.cache.TrackCursorManager;
import com.draratro.snei.mu.phone.player.service.PlayerRemote;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.player.service.PlayerServiceConnection;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;
import com.draratro.snei.mu.phone.util.ErrorBroadcaster;
import com.draratro.snei.mu.phone.util.NetworkUtil;
import com.draratro.snei.mu.phone.util.OfflineCacheCheckUtil;
import com.draratro.snei.mu.phone.util.StorageInfo;
import com.draratro.snei.mu.phone.util.SyncErrorNavigator;
import com.draratro.snei.mu.phone.util.service.IPrefetchInternalNotificationService;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as the listener for all three interfaces it implements: initResources registers it as the
 * list view's drop listener, setupActionBar as the adapter's loading listener, and onResume as a
 * prefetch listener.
 */
public class ActivityMyLibraryPlaylistTrackHome extends ActivityMyLibraryBase implements PrefetchHelper.PrefetchServiceListener,TrackListListener,DropListener {
    /**
     * Receives the results of artistStoryLoader; initLoaders creates it only when that loader
     * exists, and queueAndPlay depends on it being set.
     */
    SummaryAdapter playlistInfoModel;
    private ActionQueue.OnProgressListener progressListener;
    /**
     * Key under which getOrCreateLoader keeps the track loader for this screen.
     */
    private final String playlistTag = "ACTIVITY_MY_LIBRARY_PLAYLIST_TRACK";
    /**
     * Guid of the playlist, set in initLoaders; prefetch callbacks compare it with the container
     * key so that events for other playlists are ignored, and it also labels play requests and
     * move actions.
     */
    String playlistId = null;
    /**
     * One instance is reused across taps; onItemClick overwrites its label, rank, hidden,
     * subtitle, summary, link, level and pinned fields before each launchPlayer call.
     */
    private ListRow playRequest = new ListRow();
    /**
     * Updated by onItemAction for track items unless isBusy is set, even when the action is then
     * skipped because of prefetching.
     */
    int selectedPosition = 0;
    /**
     * Options dialog for the acted-on item, built anew by onItemAction each time.
     */
    AlertDialog trackDialog;

    /**
     * Filled from SettingsManager in playTrackFromList just before it is switched on.
     */
    private int playerRepeatMode;

    /**
     * Set in the constructor to a PlaylistTrackHomeSdCardWarningCancelListener; this field and the
     * four listener fields below are each built once in the constructor with this activity passed
     * in.
     */
    public DialogInterface.OnCancelListener playerCancelListener;
    DialogInterface.OnClickListener okClickListener;
    private DialogInterface.OnClickListener offlineOkListener;
    public DialogInterface.OnCancelListener otherCancelListener;
    DialogInterface.OnClickListener cancelClickListener;

    /**
     * Last track row tapped in onItemClick; null when the tapped row yields no item.
     */
    private TrackItem selectedTrack;

    /**
     * Re-read from the application in updateOfflineState, startPrefetchAll, onPause and onResume,
     * so it holds whichever helper was fetched last; prefetchPlaylist and updatePlaylistPrefetch
     * use it as those calls left it.
     */
    PrefetchHelper prefetchHelper = null;
    /**
     * Set from the application in onQueueStopped and used only there.
     */
    private PrefetchHelper queueHelper = null;

    boolean isActive = true;
    /**
     * Reset to 0 by onItemAction each time the options dialog is shown.
     */
    int pendingAction = 0;

    /**
     * The track loader's listener, cast to PlaylistTrackAdapter in initLoaders and again in
     * onItemClick; onResume and onPause register or remove the prefetch listener only when it is
     * set.
     */
    PlaylistTrackAdapter trackAdapter = null;
    /**
     * Set by onItemAction when the acted-on item is a PlaylistItem; updatePlaylistPrefetch builds
     * its UPDATE container from this playlist's guid.
     */
    PlaylistItem currentPlaylist = null;
    /**
     * While true, onItemAction ignores track items.
     */
    private boolean isBusy = false;

    protected HashMap<String, Boolean> pendingActions;
    /**
     * Runs on a single thread, so actions queued by runAction run one at a time in the order they
     * were submitted; onDestroy shuts it down.
     */
    private ExecutorService executor;
    /**
     * Created in the constructor with no looper argument, so it is bound to the looper of the
     * thread that constructs the activity.
     */
    protected Handler uiHandler;

    /**
     * Besides tagging logs, this string is the key under which onItemClick stashes the item cache
     * in TransientStore, and the value it puts in playRequest.link.
     */
    private String logTag = "ActivityMyLibraryPlaylistTrackHome";

    public SdCardSpaceWarningDialog sdCardWarningDialog = null;

    public DownloadViaWifiDialog downloadViaWifiDialog = null;

    /**
     * True while the playlist's status is in progress or queued for prefetching; updateDragState
     * sets it, and onQueueStopped and onContainerRemoved clear it.
     */
    boolean isPrefetching = false;
    PlaylistItem playlistBackup = null;

    private DropListener dropListener;
    protected AnimationDrawable loadingAnimation;
    protected AlertDialog noticeDialog;
    protected Activity activity;

    static Bitmap backgroundBitmap;

    /**
     * Looked up in initResources and null when the layout has no R.id.listView, which is why most
     * users of it check for null first.
     */
    protected ExtendedMusicListView trackListView;
    /**
     * Created on first use by showProgressDialog and reused afterwards; onStop dismisses it if it
     * is showing.
     */
    ProgressDialog progressDialog;
    /**
     * bindNotificationService binds only while this is null.
     */
    IPrefetchInternalNotificationService notificationService = null;

    /**
     * Bound in onCreate through bindNotificationService and unbound in onDestroy.
     */
    private ServiceConnection serviceConnection;

    /**
     * Taken from QriocityMusicApplication.inputMethodManager when the rename dialog opens.
     */
    InputMethodManager inputMethodManager;

    /**
     * Reassigns the defaults already given at the field declarations, and builds the listeners and
     * helpers that take this activity as an argument, so they exist before onCreate runs.
     */
    public ActivityMyLibraryPlaylistTrackHome() {
        this.playlistId = null;
        this.playRequest = new ListRow();
        this.selectedPosition = 0;
        this.trackAdapter = null;
        this.prefetchHelper = null;
        this.queueHelper = null;
        this.isActive = true;
        this.pendingAction = 0;
        this.currentPlaylist = null;
        this.isBusy = false;
        this.logTag = "ActivityMyLibraryPlaylistTrackHome";
        sdCardWarningDialog = null;
        downloadViaWifiDialog = null;
        isPrefetching = false;
        playlistBackup = null;
        // Passed to showRemoveDialog when a track is acted on outside offline mode.
        this.offlineOkListener = new ShareTrackOrRestartClickListener(this);
        this.executor = Executors.newSingleThreadExecutor();
        this.uiHandler = new Handler();
        // Added to the action queue by runAction when the queue is first connected.
        this.progressListener = new PlaylistActionListener(this);
        // initResources registers this activity itself with the list view, not this listener.
        this.dropListener = new PlaylistTrackMoveListener(this);
        this.loadingAnimation = null;
        this.playlistInfoModel = null;
        this.playerCancelListener = new PlaylistTrackHomeSdCardWarningCancelListener(this);
        this.okClickListener = new ConfirmSyncClickListener(this);
        this.otherCancelListener = new PlaylistTrackHomeWifiDialogCancelListener(this);
        this.cancelClickListener = new PlaylistTrackHomeWifiOkClickListener(this);
        this.pendingActions = new HashMap();
        this.notificationService = null;
        this.serviceConnection = new PlaylistTrackHomeNotificationServiceConnection(this);

    }

    // get MyLibraryPlaylist's name
    private String getDataId() {

        // An empty string is returned when dataObject is null; onItemClick puts the result in
        // playRequest.subtitle.
        String dataId = "";

        if (dataObject != null) {
            // guidでなく、playlist名を渡す
            dataId = dataObject.getName();
        }

        return dataId;
    }

    /**
     * When picked is false, the playlist is set up for offline use: the device is activated first
     * if needed, then checkStorageAndPrefetch decides whether to queue a PREFETCH container. When
     * picked is true, an UNPREFETCH container is queued at once. All UI changes go through
     * runOnUiThread, so the method can run on a worker thread. Every failure path dismisses the
     * loading dialog before reporting the error. When dataObject or the helper is null, only a log
     * line is written.
     */
    void updateOfflineState(PlaylistItem dataObject, boolean picked) {

        // Fetched again on each call, so the method uses the application's current helper.
        prefetchHelper = ((QriocityMusicApplication) (getApplicationContext())).getPrefetchHelper();

        if (dataObject != null && prefetchHelper!=null) {

            try
            {

                if (!picked) {

                    AnalyticsTracker.trackEvent(this.getApplicationContext(), "OFFLINE_DOWNLOAD : MOBILE",
                            "DOWNLOAD : MOBILE",
                            "OFFLINE_DOWNLOAD : MOBILE", 0, true, null, 0);

                    // Activation is checked here to decide whether to show the wait indicator, and
                    // again inside the try just before activateDevice.
                    if (!prefetchHelper.isDeviceActivated()) {
                        //Offline pop up period
                        runOnUiThread(new ShowPleaseWaitIndicator(this));
                        try {
                            //Already activated may be for other application
                            if (!prefetchHelper.isDeviceActivated()) {
                                prefetchHelper.activateDevice();
                            }
                        } catch (SodaPrefetchServiceRuntimeException e) {
                            // Each activation failure dismisses the indicator and returns, so
                            // nothing is queued and the outer catch blocks are not reached for
                            // that error.
                            runOnUiThread(new DismissLoadingDialog(this));
                            Logger.debug("Error while adding container");
                            SyncErrorNavigator.showPrefetchError(e);
                            return;
                        } catch (SodaIllegalArgumentRuntimeException e) {
                            runOnUiThread(new DismissLoadingDialogSafe(this));
                            ErrorBroadcaster.sendErrorBroadcast(this, 4119, false);
                            return;
                        } catch (SodaIllegalModeStateRuntimeException e) {
                            runOnUiThread(new DismissLoadingDialogChecked(this));
                            SyncErrorNavigator.showIllegalModeError(e);
                            return;
                        } catch (SodaNetworkRuntimeException e) {
                            runOnUiThread(new DismissLoadingDialogOnUi(this));
                            ErrorBroadcaster.sendErrorBroadcast(this, 4112, false);
                            return;
                        }

                        //Offline pop up period completed
                        runOnUiThread(new PlaylistTrackHomeAfterActivationPleaseWaitRunnable(this));
                    } else {
                        runOnUiThread(new ShowPleaseWaitNotice(this));
                    }

                    Logger.debug("#### offline_available - Start to add to Queue " + dataObject.getGuid(),this);

                    // The storage and network rules inside may end the call without queuing
                    // anything; the log line after it is written either way.
                    checkStorageAndPrefetch(dataObject);

                    Logger.debug("#### offline_available - Added to Queue " + dataObject.getGuid(),this);

                } else {
                    Logger.debug("#### offline_available - Start to remove from Queue " + dataObject.getGuid(),this);
                    PrefetchItemContainer removeContainerTest = new PrefetchItemContainer(
                            PrefetchItemContainer.TaskType.UNPREFETCH,
                            PrefetchItemContainer.ContainerType.PLAYLIST,
                            dataObject.getGuid());
                    // Static flag on ActivityMyLibraryPlayListTrack, set before the removal
                    // container is queued.
                    ActivityMyLibraryPlayListTrack.isRemovingFromQueue = true;
                    // startQueue is called before addContainer, the same order that
                    // prefetchPlaylist and updatePlaylistPrefetch use.
                    prefetchHelper.startQueue();
                    prefetchHelper.addContainer(removeContainerTest);
                    Logger.debug("#### offline_available - Removed from Queue " + dataObject.getGuid(),this);

                    runOnUiThread(new ShowDeletedToast(this));
                }

                // Reached after either branch completes; an exception from either branch jumps to
                // the catch blocks below instead.
                runOnUiThread(new DismissLoadingDialogUnchecked(this));

            }
            catch (SodaPrefetchServiceRuntimeException e)
            {
                Logger.debug("Error while adding container");

                runOnUiThread(new DismissLoadingDialogNullable(this));
                SyncErrorNavigator.showPrefetchError(e);

            }
            catch (SodaNoStorageRuntimeException e)
            {
                //ダウンロードProgressDialogを消して
                runOnUiThread(new DismissLoadingDialogGuarded(this));
                //エラーダイアログを出す
                ErrorBroadcaster.sendErrorBroadcast(ActivityMyLibraryPlaylistTrackHome.this, 4142, false);

            }

            catch (SodaIllegalArgumentRuntimeException e)
            {
                //ダウンロードProgressDialogを消して
                runOnUiThread(new DismissLoadingDialogSimple(this));
                //エラーダイアログを出す
                ErrorBroadcaster.sendErrorBroadcast(this, 4119, false);
            }
            catch (SodaIllegalModeStateRuntimeException e)
            {
                Logger.debug("Error occurred SodaIllegalModeStateRuntimeException");
                //ProgressiveのDialogを消して
                runOnUiThread(new DismissProgressIndicator(this));
                SyncErrorNavigator.showIllegalModeError(e);
            }

        }
        else
        {
            Logger.debug("DataObject is null");
        }

    }

    /**
     * Copies the playlist's prefetch status into its availability flag and the list's reorder
     * state. IN_PROGRESS_PREFETCH, IN_PROGRESS_UPDATE, IN_PROGRESS_UNPREFETCH and
     * QUEUED_FOR_PREFETCHING mark the playlist unavailable, set isPrefetching and switch
     * reordering off. Every other status, including QUEUED_FOR_UPDATING and
     * QUEUED_FOR_UNPREFETCHING, does the reverse. Returns without change when there is no data
     * object.
     */
    final void updateDragState() {
        PlaylistItem p = (PlaylistItem) getDataObject();
        if (p == null) {
            return;
        }

        switch (PrefetchUtil.PrefetchStatus.fromCode(p.getPrefetchStatus())) {
            case IN_PROGRESS_PREFETCH:
            case IN_PROGRESS_UPDATE:
            case IN_PROGRESS_UNPREFETCH:
            case QUEUED_FOR_PREFETCHING:
                if(!isPrefetching) {
                    isPrefetching = true;
                }
                p.setAvailable(false);

                if (trackListView != null) {

                    // The list takes its reorder state from the flag just stored, so the item and
                    // the list agree.
                    trackListView.setReorderState(p.getAvailable());
                }
                break;
            default:
                if (isPrefetching) {
                    isPrefetching = false;
                }

                p.setAvailable(true);

                if (trackListView != null) {

                    trackListView.setReorderState(p.getAvailable());
                }
                break;
        }
    }

    /**
     * Confirms removal from offline music; OK passes the playlist read here to
     * ConfirmDeleteClickListener, so a later change of the data object does not affect this
     * dialog.
     */
    final void showReleaseDialog() {
        final PlaylistItem dataObject = (PlaylistItem) getDataObject();

        // Dialogs in this class are built on the Context returned by refreshNpStatus().
        final AlertDialog.Builder builder = new AlertDialog.Builder(refreshNpStatus());
        builder.setTitle(R.string.UPGRDE_TIP_NOTICE_TXT)
                .setMessage(R.string.RELEASE_FROM_OFFLINE_MUSIC_DESC_TXT)
                .setPositiveButton(R.string.OK_BUTTON_TXT, new ConfirmDeleteClickListener(this, dataObject))
                .setNegativeButton(R.string.CANCEL_BUTTON_TXT, new PlaylistTrackHomeReleaseOfflineCancelClickListener(this));

        builder.create().show();
    }

    /**
     * Returns false only when there is a mobile or WiMAX connection, no Wi-Fi, and the Wi-Fi-only
     * download setting is on; in every other case, including a missing ConnectivityManager, it
     * returns true. For example, Wi-Fi off, mobile on and Wi-Fi-only on give false, and the
     * warning dialog is posted unless its pref flag is nonzero. With Wi-Fi on, the result is true
     * whatever the setting.
     */
    final boolean isNetworkAllowed() {
        boolean isWifi = false;
        boolean isMobile = false;
        boolean result = true;

        final ConnectivityManager connManager = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null) {
            isWifi = NetworkUtil.isNetworkConnected(connManager,
                    ConnectivityManager.TYPE_WIFI);

            isMobile = NetworkUtil.isNetworkConnected(connManager,
                    ConnectivityManager.TYPE_MOBILE);

            // A WiMAX connection is counted as a mobile connection.
            if (!isMobile && NetworkUtil.isNetworkConnected(connManager,
                    ConnectivityManager.TYPE_WIMAX)) {
                isMobile = true;
            }
        }


        // A nonzero stored value suppresses the warning; 0 is also the default when the key is
        // missing.
        final int displayFlag = BrowserPrefs.getInt(getApplicationContext(),
                "PREF_FILE_BROWSER",
                "KEY_WARNING_DOWNLOAD_VIA_WIFI_CHECKBOX", 0);

        // Only a mobile connection while downloads are limited to Wi-Fi
        if (!isWifi && isMobile
                && SettingsManager.isDownloadViaWifiOnly(this.getApplicationContext())) {
            if (displayFlag == 0) {
                // Posted to the UI thread; the method returns false without waiting for the
                // dialog.
                runOnUiThread(new ShowPlaylistDialogRunnable(this));
            }
            result = false;
        }

        return result;
    }

    /**
     * Queues an UPDATE container for currentPlaylist; it needs currentPlaylist set by onItemAction
     * and prefetchHelper set by the caller.
     */
    private void updatePlaylistPrefetch() {
        PrefetchItemContainer updateContainer = new PrefetchItemContainer(
                PrefetchItemContainer.TaskType.UPDATE,
                PrefetchItemContainer.ContainerType.PLAYLIST,
                currentPlaylist.getGuid());
        prefetchHelper.startQueue();
        prefetchHelper.addContainer(updateContainer);
    }

    /**
     * Resumes downloading of the selected playlist. It activates the device if needed, shows a
     * wait notice, queues an update through updatePlaylistPrefetch when isNetworkAllowed permits,
     * then shows the resumed notice. Activation errors return early from the inner catch blocks;
     * errors while queuing are caught below, where the dialog is dismissed before the error is
     * reported.
     */
    final void startPrefetchAll() {
        prefetchHelper = ((QriocityMusicApplication) (getApplicationContext())).getPrefetchHelper();
        try {
            if (!prefetchHelper.isDeviceActivated()) {

                runOnUiThread(new ShowActivatingOfflineRunnable(this));

                try {
                    if (!prefetchHelper.isDeviceActivated()) {
                        prefetchHelper.activateDevice();
                    }
                } catch (SodaPrefetchServiceRuntimeException e) {
                    Logger.debug("Error while adding container");
                    SyncErrorNavigator.showPrefetchError(e);
                    return;
                } catch (SodaIllegalArgumentRuntimeException e) {
                    ErrorBroadcaster.sendErrorBroadcast(this, 4119, false);
                    return;
                } catch (SodaIllegalModeStateRuntimeException e) {
                    SyncErrorNavigator.showIllegalModeError(e);
                    return;
                } catch (SodaNetworkRuntimeException e) {
                    ErrorBroadcaster.sendErrorBroadcast(this, 4112, false);
                    return;
                }
            }

            runOnUiThread(new PlaylistTrackHomeResumePleaseWaitRunnable(this));

            if ( isNetworkAllowed() ) {

                updatePlaylistPrefetch();

            }

            runOnUiThread(new ShowDownloadResumedRunnable(this));

        } catch (SodaPrefetchServiceRuntimeException e) {
            Logger.debug("Error while adding container");
            runOnUiThread(new DismissDownloadDialogRunnable(this));
            SyncErrorNavigator.showPrefetchError(e);

        }
        catch (SodaNoStorageRuntimeException e)
        {

            runOnUiThread(new PrefetchAllNoStorageDismissRunnable(this));

            ErrorBroadcaster.sendErrorBroadcast(ActivityMyLibraryPlaylistTrackHome.this, 4142, false);

        }
        catch (SodaIllegalArgumentRuntimeException e)
        {
            //ダウンロードProgressDialogを消して
            runOnUiThread(new PlaylistTrackHomeDismissDialogOnIllegalArgumentRunnable(this));

            //エラーダイアログを出す
            ErrorBroadcaster.sendErrorBroadcast(this, 4119, false);
        }
        catch (SodaIllegalModeStateRuntimeException e)
        {
            //ダウンロードProgressDialogを消して
            runOnUiThread(new DismissSyncDialogRunnable(this));

            SyncErrorNavigator.showIllegalModeError(e);
        }
    }

    /**
     * Binds to the prefetch notification service inside this app's package; setPackage makes the
     * intent explicit, which newer Android releases require for bindService. Skipped when a
     * service object is already held.
     */
    private void bindNotificationService() {

        if (notificationService == null) {

            Intent serviceIntent = new Intent(
                    IPrefetchInternalNotificationService.class.getName());
            serviceIntent.setPackage(getPackageName());

            bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
        }
    }

    /**
     * Starts a one-row load of the playlist's tracks through artistStoryLoader and feeds
     * playlistInfoModel the playlist's duration text and a progress listener. Requires
     * playlistInfoModel, which initLoaders creates only when artistStoryLoader exists.
     */
    void queueAndPlay(final PlaylistItem dataObject) {

        // The listener is created on first use and reused on later calls.
        if (this.artistStoryListener == null) {
            this.artistStoryListener = new ItemProgressListener(this);
        }

        showLoadingInfo(7);

        final ActionParamBrowserBase param = new TrackByGuidParam(dataObject.getGuid());

        // Range 0 to 1 here, against 0 to 100 for the list loader in initLoaders.
        param.setRange(0, 1);
        playlistInfoModel.setLength(dataObject.getDurationText());

        playlistInfoModel.setDataLoadListener(this.artistStoryListener);
        this.artistStoryLoader.setActionParam(param);
        this.artistStoryLoader.execute();

    }

    /**
     * Splits on free space. Above 300 MB, the playlist is prefetched if isNetworkAllowed agrees.
     * Above 200 MB and up to 300 MB, the low-space dialog is shown unless its pref flag is set, in
     * which case prefetching goes ahead under the same network check. At 200 MB or less, an error
     * broadcast is sent and nothing is queued. For example, 250 MB free with the flag at 0 shows
     * the dialog and queues nothing here.
     */
    private void checkStorageAndPrefetch(final PlaylistItem dataObject) {

        final int displayFlag = BrowserPrefs.getInt(getApplicationContext(),
                "PREF_FILE_BROWSER",
                "KEY_WARNING_SD_SIZE_CHECKBOX", 0);

        // The free space is read again for each comparison, not held in a variable.
        if (StorageInfo.getAvailableMegabytes() > 300L) {
            // Sufficient Storage is in place [sufficient]. Start to add to
            // Queue
            if(isNetworkAllowed()) {
                prefetchPlaylist(dataObject);
            }
        } else if ((StorageInfo.getAvailableMegabytes() > 200L && StorageInfo
                .getAvailableMegabytes() <= 300L)) {
            // Low on Disk Space [non-sufficient]
            if (displayFlag == 0) {
                runOnUiThread(new ShowSyncDialogRunnable(this));
            } else {
                if(isNetworkAllowed()) {
                    prefetchPlaylist(dataObject);
                }
            }

        } else if (StorageInfo.getAvailableMegabytes() <= 200L) {

            ErrorBroadcaster.sendErrorBroadcast(this, 4168, false);
        }
    }

    /**
     * Queues a PREFETCH container for the playlist's guid; does nothing when dataObject or
     * prefetchHelper is null.
     */
    void prefetchPlaylist(PlaylistItem dataObject) {

        if(dataObject != null) {
            PrefetchItemContainer cnt = new PrefetchItemContainer(
                    PrefetchItemContainer.TaskType.PREFETCH,
                    PrefetchItemContainer.ContainerType.PLAYLIST,
                    dataObject.getGuid());

            if (prefetchHelper != null) {
                prefetchHelper.startQueue();
                prefetchHelper.addContainer(cnt);
            }
        }
    }

    /**
     * When the player service runs in the foreground, binds to it. If its collection name equals
     * this playlist's name, it stops playback, clears the collection, resets the service and puts
     * the default cover art on the shortcut. The argument must be a PlaylistItem, since it is cast
     * without a check, and matching is by name, not guid.
     */
    void stopPlaybackIfCurrent(MediaItem dataObject) {

        if (PlayerService.isForeground()) {

            // Falls back to the shared player state held by PlayerSettings when no connection has
            // been kept yet.
            if (mPlayerConnection == null) {
                mPlayerConnection = PlayerSettings.getInstance()
                        .getPlayerState();
            }

            Intent intent = new Intent(getApplicationContext(), PlayerSettings
                    .getInstance().getServiceClass());
            Logger.debug("onResume > Player bindService is completed ...",this);

            if (getApplicationContext().bindService(intent, mPlayerConnection,
                    Context.BIND_AUTO_CREATE)) {
                // mPlayerBinder is updated only when bindService reports success; otherwise it
                // keeps its earlier value.
                mPlayerBinder = mPlayerConnection.getService();
            }

            String name = mPlayerBinder.getCollectionName();
            String id = ((PlaylistItem) dataObject).getName();

            if (name.equals(id)) {

                mPlayerBinder.stop();
                // stop, then setTrackCollection with -1 and nulls, then resetPlayerService is the
                // same sequence playTrackFromList uses.
                mPlayerBinder.setTrackCollection(-1,
                        null, false, false, 0,
                        null, null, false, false);

                Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.com_default_coverart_ico);

                mPlayerBinder.resetPlayerService();

                updateShortcutArtwork(bitmap);

            }
        }

    }

    /**
     * Creates the dialog once and reuses it; later calls only change the message and show the
     * dialog again if it was hidden.
     */
    final void showProgressDialog(final int resId) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(refreshNpStatus(), "",
                    getString(resId));
        } else {
            progressDialog.setMessage(getString(resId));

            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        return;
    }

    /**
     * Confirms removing a track from the playlist; setButton and setButton2 are the older
     * AlertDialog calls for the first and second buttons, and the cancel listener gets the dialog
     * itself.
     */
    protected void showRemoveTrackDialog() {

        DialogInterface.OnClickListener okOnClickListener;
        DialogInterface.OnClickListener cancelOnClickListener;

        final AlertDialog dialog = new AlertDialog.Builder(refreshNpStatus())
                .create();

        okOnClickListener = new RemoveTrackClickListener(this);
        cancelOnClickListener = new PlaylistTrackHomeRemoveCancelClickListener(this, dialog);

        dialog.setTitle(R.string.REMOVE_TXT);

        dialog.setMessage(this.getString(R.string.REMOVE_SONG_FROM_PLAYLIST_TXT));

        dialog.setButton(this.getString(R.string.OK_BUTTON_TXT),okOnClickListener);
        dialog.setButton2(this.getString(R.string.CANCEL_BUTTON_TXT), cancelOnClickListener);

        dialog.show();
    }

    /**
     * Prefers the kept connection and falls back to PlayerSettings' player state without storing
     * it in mPlayerConnection.
     */
    public PlayerServiceConnection getPlayerService() {
        PlayerServiceConnection signContext = mPlayerConnection;
        if (signContext == null) {

            signContext = PlayerSettings
                    .getInstance().getPlayerState();
        }

        return signContext;
    }

    public void showErrorDialog() {

        // ERROR_TXT is used for both the title and the message.
        final AlertDialog dialog = new AlertDialog.Builder(refreshNpStatus()).create();

        dialog.setTitle(R.string.ERROR_TXT);

        dialog.setMessage(this.getString(R.string.ERROR_TXT));
        dialog.setButton(this.getString(R.string.OK_BUTTON_TXT),
                new PlaylistTrackNoOpClickListener(this));

        dialog.show();

    }

    /**
     * Connects the action queue on first use and runs the action on the executor. The flag and
     * lock are created per call and handed to both the connect listener and the executor task. The
     * flag starts true when the queue already exists and false while a new connection is being
     * made.
     */
    protected void runAction(ActionItem actionItem) {
        final Object actionLock = new Object();
        final AtomicBoolean loaderConnected = new AtomicBoolean(true);

        if (actionQueue == null) {
            loaderConnected.set(false);
            actionQueue = ActionHandler.connect(this.getApplicationContext(), new OnConnectedAwaitListener(this, loaderConnected, actionLock));
            // The progress listener is added only on this first connection.
            actionQueue.addProgressListener(this.progressListener);
        }

        executor.execute(new PlaylistTrackHomeDeferredActionRunnable(this, loaderConnected, actionLock, actionItem));

    }

    @Override
    public void onContainerPrefetched(PrefetchItemContainer cnt) {

        // Callbacks for other playlists are ignored.
        if (cnt.containerKey.equals(playlistId)) {
            Logger.debug("#### Inside AdapterMyLibraryPlaylistTrack onContainerPrefetchStart");

            // The playlist passed to the UI runnable is the one in the intent extras, not the data
            // object field.
            PlaylistItem playlist = (PlaylistItem) getIntent().getSerializableExtra("DataObject");

            runOnUiThread(new PlaylistTrackPrefetchAddRunnable(this,playlist, cnt));

            if(trackListView!=null) {
                // Reordering is switched off directly here, outside the posted runnable.
                trackListView.setReorderState(false);
            }
        }
    }

    @Override
    public void onContainerError(PrefetchItemContainer cnt,
                                 PrefetchUtil.PrefetchErrorCode errorCode) {
        if (cnt.containerKey.equals(playlistId)) {
            Logger.debug("#### Inside ActivityMyLibraryPlaylistTrackHome onError");

            // Reloads through a posted runnable, only for this playlist's container.
            runOnUiThread(new PlaylistTrackReloadRunnable(this));

        }
    }

    @Override
    public void onContainerMessage(PrefetchItemContainer cnt, String message) {

    }

    @Override
    public void onActivationStatusChanged(
            PrefetchUtil.DeviceActivationStatus deviceActivationStatus) {

    }

    @Override
    public void onItemSelected(MediaItem dataObject) {

    }

    /**
     * For a track, returns early while isBusy or isPrefetching is set, and outside offline mode
     * opens the remove dialog; so a track reaches the options dialog below only in offline mode.
     * For a playlist, it builds the options dialog, enabling its entries according to offline mode
     * and the playlist's prefetch status.
     */
    @Override
    public void onItemAction(MediaItem dataObject, View view) {

        if (dataObject instanceof TrackItem) {

            int position = dataObject.getPosition();

            if (isBusy) {
                return;
            }

            // Recorded before the prefetch check, so it is kept even when the tap is then ignored.
            selectedPosition = position;

            if (this.isPrefetching) {
                return;
            }

            if (!SettingsManager.isOfflineMode(this.getApplicationContext())) {
                showRemoveDialog(position, offlineOkListener);
                return;
            }
        }

        // Stays NOT_AVAILABLE unless the item is a PlaylistItem.
        int mode = PrefetchUtil.PrefetchStatus.NOT_AVAILABLE
                .getCode();

        LayoutInflater mInflater = getLayoutInflater();
        View layout = null;

        // ICE_CREAM_SANDWICH and later use their own layout and, further down, the holo light
        // dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                layout = mInflater.inflate(R.layout.dialog_playlist_layout, null);
        } else {
            layout = mInflater.inflate(R.layout.dialog_playlist_layout_non_ics, null);

        }

        // One bitmap shared by all six touch listeners below.
        Bitmap selectorBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.list_selector_background_reorder_dialog);

        CheckBox offlineCheckBox = (CheckBox) layout
                .findViewById(R.id.checkBox1);

        TextView mDelete = (TextView) layout
                .findViewById(R.id.textview_delete);
        TextView mOfflineMusic = (TextView) layout
                .findViewById(R.id.textView_offline);
        View parentLayoutOffLine = layout.findViewById(R.id.CheckboxLayout);
        View mInformation_layout = layout.findViewById(R.id.CheckboxLayoutInformation);
        View mRename_layout = layout.findViewById(R.id.CheckboxLayoutRename);
        View mDelete_layout = layout.findViewById(R.id.CheckboxLayoutDelete);
        View mResume_layout = layout.findViewById(R.id.CheckboxLayoutResume);

        TextView mResume = (TextView) layout
                .findViewById(R.id.textview_resumedownload);
        TextView mInformation = (TextView) layout
                .findViewById(R.id.textview_information);
        TextView mRename = (TextView) layout
                .findViewById(R.id.textview_rename);

        mOfflineMusic.setOnTouchListener(new PlaylistTrackOfflineTouchListener(this,parentLayoutOffLine,selectorBitmap, mOfflineMusic, offlineCheckBox));

        offlineCheckBox.setOnTouchListener(new PlaylistTrackOfflineCheckBoxTouchListener(this,parentLayoutOffLine,selectorBitmap, mOfflineMusic, offlineCheckBox));

        TextView mDividerDownload = (TextView) layout
                .findViewById(R.id.textview_dividerdownload);

        mResume.setOnTouchListener(new PlaylistTrackPrefetchTouchListener(this, mResume, selectorBitmap, mResume_layout));

        mInformation.setOnTouchListener(new HighlightStaticActionTouchListener(this, mInformation, selectorBitmap, mInformation_layout));

        mDelete.setOnTouchListener(new HighlightActionTouchListener(this, mDelete, selectorBitmap, mDelete_layout));

        mRename.setOnTouchListener(new HighlightAltActionTouchListener(this, mRename, selectorBitmap, mRename_layout));

        if (dataObject instanceof PlaylistItem) {
            selectedItem = (PlaylistItem) dataObject;
            currentPlaylist = (PlaylistItem) dataObject;
            mode = currentPlaylist.getPrefetchStatus();
        }

        // In offline mode only the information entry stays enabled, and the offline checkbox is
        // cleared.
        if (SettingsManager.isOfflineMode(getApplicationContext())) {
            mOfflineMusic.setEnabled(false);
            offlineCheckBox.setChecked(false);

            mResume.setEnabled(false);

            mInformation.setEnabled(true);

            mDelete.setEnabled(false);

            mRename.setEnabled(false);

            // Older releases get a gray text color set by hand for the delete and rename entries.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

                mDelete.setTextColor(getResources().getColor(R.color.basic_gray));
                mRename.setTextColor(getResources().getColor(R.color.basic_gray));
            }
        } else {

            // Online, the prefetch status picks the entries. In-progress prefetch or update keeps
            // the box checked but locks delete, rename and resume. In-progress removal clears it
            // and locks the same entries. Queued or completed prefetch and queued update check the
            // box and allow delete and rename. Not available and queued removal leave it unchecked
            // with delete and rename allowed. Partial, paused and error statuses also show and
            // enable resume. For example, a PAUSED playlist shows the resume row with the box
            // checked.
            switch ((PrefetchUtil.PrefetchStatus.fromCode(mode))) {

                case IN_PROGRESS_PREFETCH:
                case IN_PROGRESS_UPDATE:
                    mOfflineMusic.setEnabled(true);
                    offlineCheckBox.setChecked(true);

                    mResume.setEnabled(false);

                    mInformation.setEnabled(true);

                    mDelete.setEnabled(false);

                    mRename.setEnabled(false);

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

                        mDelete.setTextColor(getResources().getColor(R.color.basic_gray));
                        mRename.setTextColor(getResources().getColor(R.color.basic_gray));
                    }

                    break;
                case IN_PROGRESS_UNPREFETCH:
                    mOfflineMusic.setEnabled(false);
                    offlineCheckBox.setChecked(false);

                    mResume.setEnabled(false);

                    mInformation.setEnabled(true);

                    mDelete.setEnabled(false);

                    mRename.setEnabled(false);

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

                        mDelete.setTextColor(getResources().getColor(R.color.basic_gray));
                        mRename.setTextColor(getResources().getColor(R.color.basic_gray));
                    }

                    break;
                case QUEUED_FOR_PREFETCHING:
                case COMPLETELY_PREFETCHED:
                case QUEUED_FOR_UPDATING:
                    mOfflineMusic.setEnabled(true);
                    offlineCheckBox.setChecked(true);

                    mResume.setEnabled(false);

                    mInformation.setEnabled(true);

                    mDelete.setEnabled(true);

                    mRename.setEnabled(true);

                    break;
                case NOT_AVAILABLE:
                case QUEUED_FOR_UNPREFETCHING:
                    mOfflineMusic.setEnabled(true);
                    offlineCheckBox.setChecked(false);

                    mResume.setEnabled(false);

                    mInformation.setEnabled(true);

                    mDelete.setEnabled(true);

                    mRename.setEnabled(true);

                    break;
                case PARTIALLY_PREFETCHED:
                case PAUSED:
                case ERROR:
                    mOfflineMusic.setEnabled(true);
                    offlineCheckBox.setChecked(true);

                    // This case alone makes the resume row and its divider visible.
                    mResume_layout.setVisibility(View.VISIBLE);
                    mResume.setVisibility(View.VISIBLE);
                    mDividerDownload.setVisibility(View.VISIBLE);
                    mResume.setEnabled(true);

                    mInformation.setEnabled(true);

                    mDelete.setEnabled(true);

                    mRename.setEnabled(true);
                    break;
                default:
                    break;

            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        // Titled with selectedItem, which the block above sets for playlists; for a track it keeps
        // its earlier value.
        trackDialog = new AlertDialog.Builder(refreshNpStatus(), AlertDialog.THEME_HOLO_LIGHT).setTitle(selectedItem.getName())
                .setView(layout).create();
        } else {
            trackDialog = new AlertDialog.Builder(refreshNpStatus()).setTitle(selectedItem.getName())
                    .setInverseBackgroundForced(true).setView(layout).create();
        }

        pendingAction = 0;

        this.trackDialog.show();
    }

    /**
     * Confirms deleting the playlist; the OK listener receives the playlist and the cancel
     * listener receives the dialog.
     */
    protected void showDeletePlaylistDialog(final PlaylistItem dataObject) {

        final DialogInterface.OnClickListener okOnClickListener;
        final DialogInterface.OnClickListener cancelOnClickListener;

        final AlertDialog dialog = new AlertDialog.Builder(refreshNpStatus())
                .create();

        okOnClickListener = new PlaylistTrackHomeDeleteClickListener(this,dataObject);

        cancelOnClickListener = new PlaylistTrackHomeDeleteCancelClickListener(this,dialog);

        dialog.setTitle(R.string.DELETE_TXT);
        dialog.setMessage(this.getString(R.string.DELETE_PLAYLIST_TXT));
        dialog.setButton(this.getString(R.string.OK_BUTTON_TXT),okOnClickListener);
        dialog.setButton2(this.getString(R.string.CANCEL_BUTTON_TXT),cancelOnClickListener);

        dialog.show();
    }

    @Override
    protected void initResources() {
        // Default icon, title, empty-list text and exit animations for this screen.
        this.defaultIconRes = R.drawable.def_song_ico;
        this.titleRes = R.string.RECENTLY_UPDATED_PLAYLISTS_TXT;
        this.emptyTextRes = R.string.LST_NO_SONG_TXT;
        this.exitAnimEnterRes = R.anim.zoom_enter_back;
        this.exitAnimExitRes = R.anim.zoom_exit_back;

        // The list view reports drops to this activity, and the reorder controller follows the
        // drags it reports. The list draws the dragged row in a window of this activity's context.
        trackListView = (ExtendedMusicListView)findViewById(R.id.listView);

        if (trackListView != null) {
            trackListView.setDropListener(this);
            trackListView.setContext(this);

            PlaylistReorderController controller = new PlaylistReorderController(this, trackListView,
                    currentLoader, this);
            trackListView.setDragListener(controller);
        }
        // Runs after the list view is wired, so the reorder state it sets reaches that view.
        updateDragState();
    }

    @Override
    protected void onRequestSucceeded(final OperationResult result) {
        Logger.debug("doDispatchRequest(" + result.status + ")",this);
        // The loading indicator is hidden on the UI thread before the base class handles the
        // result.
        runOnUiThread(new PlaylistTrackHideLoadingRunnable(this));

        super.onRequestSucceeded(result);
    }

    @Override
    public void onStoreEmptied() {
        Logger.debug("#### Inside ActivityMyLibraryPlaylistTrackHome onQueueStart");
    }

    @Override
    public void onPageDeselected(final int needed) {
            // The argument is only logged; the refresh runs on the UI thread.
            Logger.debug("onDataLoadListener(" + needed + ")",this);

            runOnUiThread(new PlaylistTrackHomeRefreshRunnable(this));

    }

    /**
     * Rows 0 and 1 are headers, so drops from or onto them, and drops that do not move, are
     * ignored. List positions are shifted by 2 to get track indices: for example, dragging row 5
     * to row 3 queues a move from 3 to 1. The list is then hidden behind the loading indicator
     * showing the MOVING text.
     */
    @Override
    public void onItemDropped(int from, int to) {
        Logger.debug("drop - from = " + from + "to = " + to);
        if (from <= 1 || to <= 1 || from == to) return;

        runAction(new PlaylistTrackMoveActionItem(playlistId, from - 2, to - 2));
        TextView loadingText = (TextView) findViewById(R.id.loading_indicator)
                .findViewById(R.id.loading_text);

        if (loadingText != null) {
            loadingText.setText(R.string.MOVING_TXT);
        }

        findViewById(R.id.loading_indicator).setVisibility(View.VISIBLE);
        findViewById(R.id.listView).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onContainerRemoved(PrefetchItemContainer cnt) {
        // Only this playlist's container clears isPrefetching, refreshes the adapter on the UI
        // thread and turns reordering back on.
        if (cnt.containerKey.equals(playlistId)) {
            Logger.debug("#### Inside AdapterMyLibraryPlaylistTrack onContainerPrefetchComplete");

            isPrefetching = false;

            runOnUiThread(new PlaylistTrackAdapterRefreshRunnable(this));

            if(trackListView!=null) {
                trackListView.setReorderState(true);
            }
        }

    }

    @Override
    public void onContainerRemoveMessage(PrefetchItemContainer cnt, String message) {

        // Unlike the other container callbacks, it does not compare the container with playlistId;
        // the runnable gets both the container and the intent's playlist.
        PlaylistItem playlist = (PlaylistItem) getIntent().getSerializableExtra("DataObject");

        runOnUiThread(new PlaylistTrackPrefetchRunnable(this, playlist, cnt));

    }

    /**
     * Opens a rename dialog with the current name filled in and a checkbox for offline use, and
     * forces the soft keyboard up. The layout must have the EditText as child 0 and the CheckBox
     * as child 1. The status read here is passed to both the OK listener and the key listener, so
     * both get the status as it was when the dialog opened.
     */
    protected void showRenamePlaylistDialog(final PlaylistItem dataObject) {

        DialogInterface.OnClickListener okOnClickListener;
        DialogInterface.OnClickListener cancelOnClickListener;

        final AlertDialog dialog = new AlertDialog.Builder(refreshNpStatus())
                .create();

        inputMethodManager = QriocityMusicApplication.inputMethodManager;
        final View layout = LayoutInflater.from(refreshNpStatus()).inflate(
                R.layout.playlist_rename, null);
        final LinearLayout playListRenameLayout = (LinearLayout)layout;
        final EditText renameText = (EditText) playListRenameLayout.getChildAt(0);
        final CheckBox offlineCheckBox = (CheckBox)playListRenameLayout.getChildAt(1);

        PrefetchUtil.PrefetchStatus status = OfflineCacheCheckUtil.getPlaylistPrefetchStatus(
                getApplicationContext(), dataObject.getGuid());

        // Unchecked for NOT_AVAILABLE, QUEUED_FOR_UNPREFETCHING and IN_PROGRESS_UNPREFETCH;
        // checked for every other status.
        if (status.equals(PrefetchUtil.PrefetchStatus.NOT_AVAILABLE)
                || status.equals(PrefetchUtil.PrefetchStatus.QUEUED_FOR_UNPREFETCHING)
                || status.equals(PrefetchUtil.PrefetchStatus.IN_PROGRESS_UNPREFETCH)) {
            offlineCheckBox.setChecked(false);
        } else {
            offlineCheckBox.setChecked(true);
        }

        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        renameText.setText(dataObject.getName());

        okOnClickListener = new PlaylistTrackHomeRenamePlaylistClickListener(this,dataObject, renameText, offlineCheckBox, status);

        cancelOnClickListener = new CancelDialogShowKeyboardListener(this,dialog);

        dialog.setTitle(R.string.OPTIONS_MENU_RENAME_PLAYLIST_TXT);
        dialog.setView(layout);
        dialog.setButton(this.getString(R.string.OK_BUTTON_TXT), okOnClickListener);
        dialog.setButton2(this.getString(R.string.CANCEL_BUTTON_TXT),cancelOnClickListener);
        dialog.setOnKeyListener(new PlaylistTrackHomeRenamePlaylistKeyListener(this,renameText,offlineCheckBox,status,dataObject));
        renameText.addTextChangedListener(new RenameNameWatcher(this,dialog));

        dialog.show();
    }

    /**
     * Reads the playlist from the intent extras, sets playlistId, and configures the track loader
     * to request rows 0 to 100 for that guid, excluding explicit lyrics when
     * isSettingsCloudEnabled is true. It also creates artistStoryLoader and, only when that
     * succeeds, playlistInfoModel as its listener. trackAdapter is taken from the loader's
     * listener.
     */
    @Override
    protected void initLoaders() {
        this.readDataObjectExtra();
        this.playlistId = super.getDataGuid();

        listLoader = this.getOrCreateLoader(playlistTag, BrowseType.MYLIB_PLAYLIST_TRACK);

        final TrackByGuidParam param = new TrackByGuidParam(playlistId);

        // The 100 here matches the pinning limit in onItemClick.
        param.setRange(0, 100);
        param.setExcludeExplicitLyrics(this.isSettingsCloudEnabled());
        listLoader.setActionParam(param);

        trackAdapter = (PlaylistTrackAdapter) listLoader.getListener();

        artistStoryLoader = BrowserFactory.getInstance().createBrowseSession(this);

        if (artistStoryLoader != null) {
            playlistInfoModel = (SummaryAdapter) AdapterFactory.getInstance().createAdapter(this.getApplication(), null, BrowseType.PLAYLIST_INFORMATION);

            artistStoryLoader.setListener(playlistInfoModel);
        }

    }

    @Override
    public int onComplete() {
        return R.id.item_home;
    }

    /**
     * Besides the base setup, registers this activity as the adapter's loading listener, clears
     * sModeChangeRequested, attaches the shared click listener to the action bar icon and posts
     * PlaylistTrackBindRunnable to the UI thread.
     */
    @Override
    protected void setupActionBar() {

        super.setupActionBar();

        if (trackAdapter != null) {
            trackAdapter.setLoadingListener(this);
        }
        this.sModeChangeRequested = false;

        findViewById(R.id.actionbar_icon).setOnClickListener(this.viewClickListener);

        runOnUiThread(new PlaylistTrackBindRunnable(this));

    }

    @Override
    protected boolean allowNetworkOnMainThread() {
        return this.refreshIfNetworkChanged();
    }

    /**
     * Moves playback off the given item when the play state is 4. For a track that is the player's
     * current track, it plays the next index if hasNext allows, except in repeat mode 2 when the
     * current index is the last row of a CacheManager cursor; otherwise it stops and resets the
     * player. A non-track item is cast to PlaylistItem, and playback stops when the collection
     * name matches the playlist name. Example: repeat mode 2, 10 cached rows and current index 9
     * give a stop.
     */
    public void playTrackFromList(final MediaItem dataObject) {
        PlayerServiceConnection mPlayerConnection = getPlayerService();
        // These locals shadow the fields of the same names; the fields are not changed here.
        PlayerRemote mPlayerBinder = null;
        if (mPlayerConnection != null) {
            mPlayerBinder = mPlayerConnection.getService();
        }
        if (mPlayerBinder != null && mPlayerBinder.getPlayState() == 4) {
            if ( dataObject != null && dataObject instanceof TrackItem) {
                if (mPlayerBinder.getCurrentTrack() != null && dataObject != null
                        && mPlayerBinder.getCurrentTrack().guid != null
                        && ((TrackItem) dataObject).getGuid() != null
                        && mPlayerBinder.getCurrentTrack().guid.equals(((TrackItem) dataObject).getGuid())
                        && mPlayerBinder.getCurrentTrack().index >= 0) {
                    boolean canGoNext = mPlayerBinder.hasNext(mPlayerBinder.getCurrentTrack().index);
                    playerRepeatMode = SettingsManager.getRepeatMode(getApplicationContext());
                    switch (playerRepeatMode) {
                        case 2:
                            // no next track if the current playing item is
                            // the last item on the list
                            TrackCursorManager playlistCursorManager;
                            playlistCursorManager = TrackCursorManager.getInstance(this);
                            if ( playlistCursorManager != null ) {
                                BaseCursorManager cursorManager = playlistCursorManager.getCursor();
                                // count - 1 is the last index; for example, 10 rows end at index
                                // 9.
                                if (cursorManager!= null && (cursorManager instanceof CacheManager)
                                        && (((CacheManager) cursorManager).getCount() - 1) == mPlayerBinder
                                                .getCurrentTrack().index) {
                                    canGoNext = false;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    if (canGoNext) {
                        mPlayerBinder.play(mPlayerBinder.getCurrentTrack().index + 1);
                    } else {
                        mPlayerBinder.stop();
                        mPlayerBinder.setTrackCollection(
                                -1,
                                null, false, false, 0,
                                null, null, false, false);
                        mPlayerBinder.resetPlayerService();
                    }
                }
            } else if (mPlayerBinder.getCollectionName() != null && dataObject != null
                    && ((PlaylistItem) dataObject).getName() != null
                    && mPlayerBinder.getCollectionName().equals(((PlaylistItem) dataObject).getName())) {
                mPlayerBinder.stop();
                mPlayerBinder.setTrackCollection(
                        -1, null,
                        false, false, 0, null, null, false, false);
                mPlayerBinder.resetPlayerService();
            }
        }
    }

    /**
     * The IS_PLAYLIST_TRACK extra picks the layout; only the drag-and-drop layout gets its empty
     * view hidden.
     */
    @Override
    protected void setupContentViews() {
        Intent intent = getIntent();
        Boolean isPlayList = intent.getBooleanExtra("IS_PLAYLIST_TRACK",false);
        if(isPlayList) {
            setContentView(R.layout.browser_my_library_playlist_track_from_notification);
        } else {
            setContentView(R.layout.browser_my_library_bundle_list_drag_and_drop_home);
            View emptyItemView = findViewById(R.id.empty_item);
            if ( emptyItemView != null ) {
                emptyItemView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void refreshListLoader() {
        if (listLoader != null) {
            listLoader.execute();
        }
    }

    @Override
    public void onQueueStarted() {

    }

    public void reloadTrackList(){

        runOnUiThread(new PlaylistTrackHomeLoadTracksRunnable(this));

    }

    /**
     * Clears isPrefetching, and reloads the list when the helper's prefetch mode is the opposite
     * of offline mode, that is, mode true while online or false while offline.
     */
    @Override
    public void onQueueStopped() {

        isPrefetching = false;

        Logger.debug("#### Inside ActivityMyLibraryPlaylistTrackHome onQueueStop");
        queueHelper = ((QriocityMusicApplication) getApplication()).getPrefetchHelper();

        if (queueHelper.getPrefetchMode() == !SettingsManager.isOfflineMode(this)) {

            runOnUiThread(new PlaylistTrackResumeRunnable(this));

        }

    }

    /**
     * In offline mode the activity finishes; the sliding menu is toggled in both cases.
     */
    @Override
    public void toggleSlidingMenu() {
        if ( SettingsManager.isOfflineMode(
                this.getApplicationContext())) {
            finish();
        }
        super.toggleSlidingMenu();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Every context item is reported as handled, with no action taken.
        return true;

    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the notification service after the base onCreate; onDestroy unbinds it.
        bindNotificationService();
        this.activity = this;

        // Zoom animations for entry; the exit pair is set in initResources.
        overridePendingTransition(R.anim.zoom_enter,
                R.anim.zoom_exit);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

    }

    @Override
    protected void onDestroy() {
        // shutdown lets already queued actions finish but accepts no new ones.
        super.onDestroy();
        executor.shutdown();
        unbindService(serviceConnection);

        // Clears the list view's drop and remove listeners; the drop listener was this activity.
        trackListView.setDropListener(null);
        trackListView.setRemoveListener(null);
    }

    /**
     * Builds playRequest from the tapped row and launches the player, skipping rows for which
     * isPageZero is true. Rows of view type 2 are tracks: their guid and image guid go into the
     * request, and a track whose note is "true" counts as explicit. The launch is skipped only
     * when isSettingsCloudEnabled is true and the tapped track is explicit. When explicit contents
     * are off, explicit tracks from row 2 on are counted, so that the pinned limit below leaves
     * them out.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        int def_explicit;
        if (!isPageZero(position)) {
            trackAdapter = (PlaylistTrackAdapter) this.listLoader.getListener();
            if (trackAdapter.getItemViewType(position) == 2) {

                selectedTrack = (TrackItem) trackAdapter.getItem(position);
                if (selectedTrack != null) {
                    playRequest.note = selectedTrack.getGuid();
                } else {
                    // Set before the null check returns, so a null track leaves the string "null"
                    // in the request.
                    playRequest.note = "null";
                }

                if (selectedTrack == null) {
                    return;
                }
                playRequest.extra = selectedTrack.getImageGuid();

                if(selectedTrack.getNote().equals("true")){
                    def_explicit = 0;
                } else {
                    def_explicit = 1;
                }
            } else {
                def_explicit = 1;
            }

            // Non-track rows set def_explicit to 1 and so always pass this check.
            if (!isSettingsCloudEnabled() || def_explicit != 0) {

                playRequest.label = playlistId;
                playRequest.rank = 3;
                playRequest.hidden = isPageOne(position);
                playRequest.subtitle = getDataId();

                int explicitCount = 0;
                if (!SettingsManager.isExplicitContents(getApplication())) {
                    // Starts at row 2 to skip the two header rows.
                    for (int i = 2; i < this.listLoader.getListener()
                            .getCount(); i++) {
                        TrackItem track = (TrackItem) trackAdapter.getItem(i);
                        if (track != null) {
                            if(track.getNote().equals("true")) {
                                explicitCount++;
                            }

                        }
                    }
                }

                // pass the count of items available in the current listing
                playRequest.summary = Integer.toString(currentLoader.getCount()
                        - 2);
                playRequest.link = logTag;
                // The item cache of currentLoader is stashed under logTag, the same string put in
                // playRequest.link.
                TransientStore.stash(((AdapterBrowserBase) this.currentLoader).getItemCache(), logTag);
                playRequest.level = position;
                // Tracks that can actually be played are rows minus 2 headers minus explicit ones.
                // For example, 120 rows with 15 explicit tracks give 103, which is over 100, so
                // the request is not pinned. The limit matches the range of 0 to 100 that
                // initLoaders requests.
                if ((this.listLoader.getListener().getCount()
                        - 2
                        - explicitCount) > 100) {
                    playRequest.pinned = false;
                } else {
                    playRequest.pinned = true;
                }

                if ( selectedTrack != null ) {
                    // The tap is logged twice: through AnalyticsTracker and, when it is set,
                    // through AnalyticsHelper.tracker.
                    AnalyticsTracker.trackEvent(this.getApplicationContext(), "MY_LIBRARY_PLAYER : MOBILE",
                            "PLAY : MOBILE",
                            "PLAYER_FROM_MY_LIBRARY_PLAYLIST Artist: " + selectedTrack.getArtistName() + " Album: " + selectedTrack.getReleaseName() + " Song: " + selectedTrack.getName() + " : MOBILE", 0, true, null, 0);

                    EventPayload eventPayload = new EventPayload();
                    eventPayload.setCategory("MY_LIBRARY_PLAYER");
                    eventPayload.setLabel("PLAYER_FROM_MY_LIBRARY_PLAYLIST Artist: " + selectedTrack.getArtistName() + " Album: " + selectedTrack.getReleaseName() + " Song: " + selectedTrack.getName());
                    eventPayload.setDeviceType("MOBILE");
                    if(AnalyticsHelper.tracker!=null)
                        AnalyticsHelper.tracker.log("PLAY", eventPayload);
                }

                Logger.debug(
                        "Event Action: PLAY Event Category: MY_LIBRARY_PLAYER Event Label: PLAYER_FROM_MY_LIBRARY_PLAYLIST");


                this.launchPlayer(playRequest);
            }
        }
    }

    @Override
    public void onLowMemory() {
        // Resets the shared track cursor manager before the base handling.
        TrackCursorManager manager = TrackCursorManager.getInstance(this);
        manager.reset();

        super.onLowMemory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the listener added in onResume, under the same null checks.
        prefetchHelper = ((QriocityMusicApplication) getApplicationContext()).getPrefetchHelper();
        if ( prefetchHelper != null && trackAdapter != null) {
            prefetchHelper.removePrefetchListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only once trackAdapter exists, that is after initLoaders has run.
        prefetchHelper = ((QriocityMusicApplication) getApplicationContext()).getPrefetchHelper();
        if ( prefetchHelper != null && trackAdapter != null) {
            prefetchHelper.addPrefetchListener(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requires the DataObject extra to hold a PlaylistItem.
        PlaylistItem dataObject = (PlaylistItem) getIntent().getSerializableExtra("DataObject");
        if (dataObject.getPrefetchStatus() != PrefetchUtil.PrefetchStatus.IN_PROGRESS_PREFETCH.getCode()
                && dataObject.getPrefetchStatus() != PrefetchUtil.PrefetchStatus.IN_PROGRESS_UPDATE.getCode()
                && dataObject.getPrefetchStatus() != PrefetchUtil.PrefetchStatus.ERROR.getCode()
                && dataObject.getPrefetchStatus() != PrefetchUtil.PrefetchStatus.PAUSED.getCode()
                && dataObject.getPrefetchStatus() == PrefetchUtil.PrefetchStatus.PARTIALLY_PREFETCHED.getCode()) {
        }
    }

    /**
     * backgroundBitmap is static and shared by every instance. It is set to null right after recycle
     * so that no one draws a recycled bitmap.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Stops the action queue only when it exists and is running.
        if (actionQueue != null && actionQueue.isRunning()) {
            actionQueue.stop();
        }
        if ( progressDialog != null && progressDialog.isShowing() ) {
            progressDialog.dismiss();
        }
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

}
