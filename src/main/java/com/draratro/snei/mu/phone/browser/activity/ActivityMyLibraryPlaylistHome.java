/*
 * Shows the user's playlists in a list and, for a chosen playlist, builds an options dialog whose
 * offline, resume, information, rename and delete entries are enabled according to offline mode
 * and the playlist's prefetch status. Offline work goes through the application's PrefetchHelper:
 * the device is activated if needed, then storage space and the Wi-Fi-only setting are checked,
 * and a PREFETCH, UNPREFETCH or UPDATE container is added after startQueue. onItemAction sets
 * selectedItem and updatedPlaylist, which the download methods later read together with
 * mPrefetchHelper and offlineQueued. The activity registers as a prefetch listener in onResume and
 * removes itself in onPause, and its container callbacks post runnables to the UI thread. Action
 * items run on one background thread once an ActionQueue connection exists.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratro.snei.mu.middleware.soda.api.event.ActionHandler;
import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalArgumentRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalModeStateRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNoStorageRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper.PrefetchServiceListener;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer.ContainerType;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer.TaskType;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.DeviceActivationStatus;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchErrorCode;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchStatus;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.dialog.DownloadViaWifiDialog;
import com.draratro.snei.mu.phone.browser.dialog.SdCardSpaceWarningDialog;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.SummaryAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.AdapterFactory;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.adapter2.BrowserFactory;
import com.draratro.snei.mu.phone.browser.actionparam.ActionParamBrowserBase;
import com.draratro.snei.mu.phone.browser.actionparam.PlaylistListParam;
import com.draratro.snei.mu.phone.browser.actionparam.TrackByGuidParam;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.browser.view.PlaylistPanel;
import com.draratro.snei.mu.phone.browser.view.PlaylistPopup;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.appbase.ResultStatus;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;
import com.draratro.snei.mu.phone.util.ErrorBroadcaster;
import com.draratro.snei.mu.phone.util.NetworkUtil;
import com.draratro.snei.mu.phone.util.OfflineCacheCheckUtil;
import com.draratro.snei.mu.phone.util.StorageInfo;
import com.draratro.snei.mu.phone.util.SyncErrorNavigator;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as its own long-click, prefetch and track-list listener; initResources registers it as
 * itemLongClickListener, and onResume and onPause add and remove it on the PrefetchHelper.
 */
public class ActivityMyLibraryPlaylistHome extends ActivityMyLibraryBase implements AdapterView.OnItemLongClickListener,
        PrefetchServiceListener, TrackListListener {

    /**
     * Static, so one bitmap is shared by every instance of this activity; onStop recycles it and
     * clears the field, so nothing may draw it after any instance stops.
     */
    static Bitmap sCoverArtBitmap;

    /**
     * Copied from QriocityMusicApplication.inputMethodManager each time the rename dialog opens;
     * it can be null, and the soft keyboard is forced open only when it is not.
     */
    InputMethodManager inputMethodManager;

    /**
     * Created lazily by showProgressDialog and reused afterwards, so the activity holds at most
     * one progress dialog; onStop dismisses it if it is showing.
     */
    ProgressDialog progressDialog;

    /**
     * Holds the dialog most recently built by onItemAction; each call replaces the reference.
     */
    AlertDialog itemOptionsDialog;

    /** Storage warning shown before a download; PlaylistHomeConfirmListener clears it. */
    public SdCardSpaceWarningDialog sdCardWarningDialog = null;

    /** Wi-Fi warning shown before a download; CancelBtDialogClickListener saves through it. */
    public DownloadViaWifiDialog wifiWarningDialog = null;

    /**
     * Final, so it is assigned in the constructor; it holds the same text that initLoaders and
     * loadSlideAnimations pass literally as the loader key.
     */
    private final String TAG;

    /**
     * Adapter for PLAYLIST_INFORMATION made in initLoaders only when artistStoryLoader exists, and
     * set as that loader's listener; stays null otherwise.
     */
    SummaryAdapter actionSummary;

    /**
     * Re-read from the application in toggleOfflineDownload, prepareOfflineDownload, onPause and
     * onResume; startPrefetch and startUpdate use it without re-reading, so one of those must have
     * assigned it first.
     */
    PrefetchHelper mPrefetchHelper;

    /**
     * Playlist last tapped in onItemClick, sent to the track screen as the "DataObject" extra.
     */
    public PlaylistItem selectedPlaylist;

    /**
     * Fetched only in onQueueStopped, where its prefetch mode is compared with the offline
     * setting.
     */
    PrefetchHelper prefetchService;

    public ImageView headerImage;

    public PlaylistPanel playlistPanel;

    /**
     * Chooses the branch in toggleOfflineDownload: false takes the activate-and-add path, true
     * queues an UNPREFETCH container and then resets this flag to false.
     */
    boolean offlineQueued;

    /**
     * Reset to 0 every time onItemAction shows the options dialog.
     */
    int selectedIndex;

    /**
     * Set together with selectedItem in onItemAction; startUpdate reads its guid, so
     * prepareOfflineDownload needs a playlist chosen through onItemAction first.
     */
    PlaylistItem updatedPlaylist;

    /**
     * Written by setSuppressed and returned by updateTabBrowser; onItemClick mirrors it into the
     * base class through super.setSuppressed.
     */
    protected boolean loadingEnabled;

    /**
     * Five fixed indices, 0 through 4, one per field.
     */
    public final int optionFirst = 0;

    public final int optionSecond = 1;

    public final int optionThird = 2;

    public final int optionFourth = 3;

    public final int optionFifth = 4;

    public PlaylistPopup playlistPopup;

    /**
     * These dialog listeners are each built once in the constructor with this activity and reused
     * for every dialog that needs them.
     */
    public DialogInterface.OnClickListener cancelBTClickListener;

    public DialogInterface.OnCancelListener cancelBTDialogListener;

    DialogInterface.OnClickListener sdCardWarningClickListener;

    public DialogInterface.OnCancelListener dialogListener;

    DialogInterface.OnClickListener wifiWarningClickListener;

    /**
     * Created in the constructor, so it is bound to the looper of the thread that constructs the
     * activity.
     */
    protected Handler uiHandler;

    /**
     * Added to the ActionQueue only on the call to queueAction that creates the connection.
     */
    private ActionQueue.OnProgressListener progressListener;

    protected HashMap pendingRequests;

    /**
     * A single worker thread, so queued actions run one at a time in submission order; onDestroy
     * shuts it down.
     */
    private ExecutorService backgroundExecutor;

    /**
     * Every field is initialised here rather than at its declaration, including the listener
     * objects, which all receive this activity.
     */
    public ActivityMyLibraryPlaylistHome() {
        TAG = "ACTIVITY_MY_LIBRARY_PLAYLIST";
        actionSummary = null;
        mPrefetchHelper = null;
        selectedPlaylist = null;
        prefetchService = null;
        headerImage = null;
        playlistPanel = null;
        offlineQueued = false;
        selectedIndex = 0;
        updatedPlaylist = null;
        // Starts true, so the first onItemClick passes true to super.setSuppressed unless
        // setSuppressed(false) was called before.
        loadingEnabled = true;
        playlistPopup = null;

        cancelBTClickListener = new PlaylistHomeErrorDialogListener(this);
        cancelBTDialogListener = new PlaylistHomeCancelListener(this);
        sdCardWarningClickListener = new PlaylistHomeConfirmListener(this);
        dialogListener = new PlaylistHomeWifiDialogCancelListener(this);
        wifiWarningClickListener = new CancelBtDialogClickListener(this);
        uiHandler = new Handler();
        progressListener = new PlaylistHomeActionProgressListener(this);
        pendingRequests = new HashMap();
        // The executor's worker thread stays alive until onDestroy calls shutdown.
        backgroundExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Asks for confirmation before releasing the playlist from offline music. OK runs
     * PlaylistHomeReleaseOfflineClickListener and Cancel only dismisses.
     */
    final void showReleaseOfflineConfirm() {
        // refreshNpStatus() supplies the dialog context, as it does for the other dialogs built
        // here.
        AlertDialog.Builder builder = new AlertDialog.Builder(refreshNpStatus());
        builder.setTitle(R.string.UPGRDE_TIP_NOTICE_TXT)
                .setMessage(R.string.RELEASE_FROM_OFFLINE_MUSIC_DESC_TXT)
                .setPositiveButton(R.string.OK_BUTTON_TXT, new PlaylistHomeReleaseOfflineClickListener(this))
                .setNegativeButton(R.string.CANCEL_BUTTON_TXT, new PlaylistHomeReleaseOfflineCancelClickListener(this));
        builder.create().show();
    }

    /**
     * Does nothing unless selectedItem is a PlaylistItem. The selection listener is created once
     * and then reused. It relies on actionSummary and artistStoryLoader, which initLoaders sets.
     */
    final void loadPlaylistInformation() {
        if (artistStoryListener == null) {
            artistStoryListener = new PlaylistSelectionListener(this);
        }
        if (selectedItem instanceof PlaylistItem) {
            showLoadingInfo(7);
            PlaylistItem playList = null;
            // The request is keyed by the playlist guid and narrowed with setRange(0, 1), unlike
            // the 0 to 100 range used for the playlist list.
            ActionParamBrowserBase param = new TrackByGuidParam(selectedItem.getGuid());
            param.setRange(0, 1);
            playList = (PlaylistItem) selectedItem;
            // The length text comes from the cached PlaylistItem and is put on the summary before
            // execute, so it is present when the load result arrives.
            actionSummary.setLength(playList.getDurationText());
            // The data-load listener must be attached before execute so the result reaches
            // PlaylistSelectionListener.
            actionSummary.setDataLoadListener(artistStoryListener);
            artistStoryLoader.setActionParam(param);
            artistStoryLoader.execute();
        }
    }

    /**
     * Adds the selected playlist to offline storage or removes it, as chosen by offlineQueued. The
     * add path first makes sure the device is activated and then hands over to checkStorageSpace,
     * which may stop at a dialog instead of queuing; the remove path queues an UNPREFETCH
     * container directly. UI changes go through runOnUiThread, so this works whether or not it
     * runs on the main thread. selectedItem must be a PlaylistItem, since it is cast in both
     * branches.
     */
    final void toggleOfflineDownload() {

        // Logged before any check, so the event is recorded even when selectedItem or the helper
        // is null.
        AnalyticsTracker.trackEvent(getApplicationContext(), "OFFLINE_DOWNLOAD : MOBILE",
                "DOWNLOAD : MOBILE", "OFFLINE_DOWNLOAD : MOBILE", 0, true, null, 0);

        QriocityMusicApplication app = (QriocityMusicApplication) getApplicationContext();
        mPrefetchHelper = app.getPrefetchHelper();

        if (selectedItem != null && mPrefetchHelper != null) {

            try {
                if (offlineQueued == false) {
                    // Checked once here and again just before activateDevice, so activation is
                    // skipped when the device became active in between.
                    boolean isActivated = mPrefetchHelper.isDeviceActivated();
                    // if not activated, activate the device
                    if (!isActivated) {
                        // The wait indicator goes up before the activation call.
                        runOnUiThread(new PlaylistHomeShowWaitRunnable(ActivityMyLibraryPlaylistHome.this));

                        try {
                            isActivated = mPrefetchHelper.isDeviceActivated();

                            if (!isActivated) {
                                mPrefetchHelper.activateDevice();
                            }
                        } catch (final SodaPrefetchServiceRuntimeException e) {
                            // Each activation failure dismisses the wait UI with its own runnable,
                            // reports the error and returns, so checkStorageSpace and
                            // notifyListChanged do not run.
                            runOnUiThread(new PlaylistHomeDismissIfShowingRunnable(ActivityMyLibraryPlaylistHome.this));

                            Logger.debug("Error while adding container");
                            SyncErrorNavigator.showPrefetchError(e);
                            return;
                        } catch (final SodaIllegalArgumentRuntimeException e) {
                            runOnUiThread(new DismissPlaylistDialogTask(ActivityMyLibraryPlaylistHome.this));

                            ErrorBroadcaster.sendErrorBroadcast(this, 4119, false);
                            return;
                        } catch (final SodaIllegalModeStateRuntimeException e) {
                            runOnUiThread(new DismissPlaylistDialogTaskAlt(ActivityMyLibraryPlaylistHome.this));

                            SyncErrorNavigator.showIllegalModeError(e);
                            return;
                        } catch (final SodaNetworkRuntimeException e) {
                            runOnUiThread(new DismissPlaylistDialogTaskOther(ActivityMyLibraryPlaylistHome.this));

                            ErrorBroadcaster.sendErrorBroadcast(this, 4112, false);
                            return;
                        }

                        // Reached only after activation succeeded, so the activating message
                        // follows the wait indicator.
                        runOnUiThread(new ShowActivatingOfflineDeviceMessage(ActivityMyLibraryPlaylistHome.this));

                    } else {
                        // Already activated, so only the wait message is posted.
                        runOnUiThread(new ShowPleaseWaitMessage(ActivityMyLibraryPlaylistHome.this));
                    }
                    Logger.debug("#### offline_available - Start to add to Queue "
                            + ((PlaylistItem) selectedItem).getGuid(), this);

                    // Decides whether the PREFETCH container is queued now; the "Added to Queue"
                    // log below is written whatever it decided.
                    checkStorageSpace();

                    Logger.debug("#### offline_available - Added to Queue "
                            + ((PlaylistItem) selectedItem).getGuid(), this);

                } else {
                    PrefetchItemContainer container = null;
                    Logger.debug("#### offline_available - Start to remove from Queue "
                            + ((PlaylistItem) selectedItem).getGuid(), this);
                    // The UNPREFETCH container is keyed by the playlist guid; startQueue runs
                    // before addContainer, in the same order used by startPrefetch and
                    // startUpdate.
                    container = new PrefetchItemContainer(TaskType.UNPREFETCH,
                            ContainerType.PLAYLIST, ((PlaylistItem) selectedItem).getGuid());

                    mPrefetchHelper.startQueue();

                    mPrefetchHelper.addContainer(container);
                    Logger.debug("#### offline_available - Removed from Queue "
                            + ((PlaylistItem) selectedItem).getGuid(), this);
                    // Cleared so the next toggle takes the add path.
                    offlineQueued = false;
                    runOnUiThread(new ShowPlaylistDeletedToast(ActivityMyLibraryPlaylistHome.this));
                }
                // Posted after either branch finishes without an exception; a failure or an early
                // return skips the list reload.
                notifyListChanged();

            } catch (final SodaPrefetchServiceRuntimeException e) {
                Logger.debug("Error while adding container");

                runOnUiThread(new DismissPlaylistProgressTask(ActivityMyLibraryPlaylistHome.this));

                SyncErrorNavigator.showPrefetchError(e);
            } catch (final SodaNoStorageRuntimeException e) {
                runOnUiThread(new DismissPlaylistProgressTaskAlt(ActivityMyLibraryPlaylistHome.this));

                ErrorBroadcaster.sendErrorBroadcast(this, 4142, false);
            } catch (final SodaIllegalArgumentRuntimeException e) {
                runOnUiThread(new DismissPlaylistProgressTaskOther(ActivityMyLibraryPlaylistHome.this));

                ErrorBroadcaster.sendErrorBroadcast(this, 4119, false);
            } catch (final SodaIllegalModeStateRuntimeException e) {
                runOnUiThread(new DismissPlaylistProgressTaskExtra(ActivityMyLibraryPlaylistHome.this));

                SyncErrorNavigator.showIllegalModeError(e);
            }

        } else {
            Logger.debug("DataObject is null");
        }
    }

    /**
     * Picks the outcome from available storage. Example: 450 MB goes straight to canDownloadNow;
     * 250 MB shows the storage dialog when the warning preference is 0 and otherwise goes to
     * canDownloadNow; exactly 300 MB falls in the middle band; 150 MB broadcasts 4168 and queues
     * nothing.
     */
    private void checkStorageSpace() {
        // The storage warning is shown only while its check box has not been checked
        int isCheckedWarningSD = BrowserPrefs.getInt(getApplicationContext(), "PREF_FILE_BROWSER",
                "KEY_WARNING_SD_SIZE_CHECKBOX", 0);

        // More than 300 MB - ok to download
        if (StorageInfo.getAvailableMegabytes() > 300L) {
            // canDownloadNow may itself post the Wi-Fi dialog and return false, and then no
            // container is queued.
            if (canDownloadNow()) {
                startPrefetch();
            }
            // 200 to 300 MB - need to show warning
        } else if (StorageInfo.getAvailableMegabytes() > 200L
                && StorageInfo.getAvailableMegabytes() <= 300L) {
            if (isCheckedWarningSD == 0) {
                // The prefetch does not start in this call; only the dialog is posted.
                runOnUiThread(new ShowPlaylistOptionsDialogTask(ActivityMyLibraryPlaylistHome.this));
            } else {
                if (canDownloadNow()) {
                    startPrefetch();
                }
            }
            // <=200 MB - not enough storage
        } else if (StorageInfo.getAvailableMegabytes() <= 200L) {
            ErrorBroadcaster.sendErrorBroadcast(this, 4168, false);
        }
    }

    /**
     * Returns false only when Wi-Fi is down, mobile or WiMAX is up and the Wi-Fi-only setting is
     * on. Example: Wi-Fi off, mobile on, Wi-Fi-only on gives false, with the dialog posted only
     * while its preference is 0; no connection at all gives true.
     */
    final boolean canDownloadNow() {
        boolean canDownload = true;
        boolean isWifiConnected = false;
        boolean isCellConnected = false;

        final ConnectivityManager netMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        // Without a ConnectivityManager both flags stay false, so the result is true.
        if (netMgr != null) {
            isWifiConnected = NetworkUtil.isNetworkConnected(netMgr, ConnectivityManager.TYPE_WIFI);
            isCellConnected = NetworkUtil.isNetworkConnected(netMgr,
                    ConnectivityManager.TYPE_MOBILE)
                    || NetworkUtil.isNetworkConnected(netMgr, ConnectivityManager.TYPE_WIMAX);
        }

        int isCheckedWarningDlWifi = BrowserPrefs.getInt(getApplicationContext(),
                "PREF_FILE_BROWSER", "KEY_WARNING_DOWNLOAD_VIA_WIFI_CHECKBOX", 0);

        if (!isWifiConnected && isCellConnected
                && SettingsManager.isDownloadViaWifiOnly(getApplicationContext())) {
            if (isCheckedWarningDlWifi == 0) {
                runOnUiThread(new ShowBtDialogTask(ActivityMyLibraryPlaylistHome.this));
            }
            canDownload = false;
        }
        return canDownload;
    }

    /**
     * Uses selectedItem and mPrefetchHelper as they stand; selectedItem must be a PlaylistItem and
     * the helper already assigned.
     */
    final void startPrefetch() {
        PrefetchItemContainer container = null;
        container = new PrefetchItemContainer(TaskType.PREFETCH, ContainerType.PLAYLIST,
                ((PlaylistItem) selectedItem).getGuid());
        mPrefetchHelper.startQueue();
        mPrefetchHelper.addContainer(container);
    }

    /**
     * Keyed by updatedPlaylist rather than selectedItem, with task type UPDATE.
     */
    private void startUpdate() {

        PrefetchItemContainer container;
        container = new PrefetchItemContainer(TaskType.UPDATE, ContainerType.PLAYLIST,
                updatedPlaylist.getGuid());

        mPrefetchHelper.startQueue();
        mPrefetchHelper.addContainer(container);

    }

    private void notifyListChanged() {
        // Posts ReloadPlaylistsTask, so the reload runs on the UI thread whichever thread calls
        // this.
        runOnUiThread(new ReloadPlaylistsTask(ActivityMyLibraryPlaylistHome.this));
    }

    /**
     * Resumes a download: activates the device when needed, then queues an UPDATE container
     * through startUpdate if canDownloadNow allows it. Unlike toggleOfflineDownload, no storage
     * check runs first, and inner activation failures return without posting a dismiss runnable.
     */
    final void prepareOfflineDownload() {
        QriocityMusicApplication app = (QriocityMusicApplication) getApplicationContext();
        mPrefetchHelper = app.getPrefetchHelper();

        try {
            boolean status = mPrefetchHelper.isDeviceActivated();
            // if not activated, activate the device
            if (!status) {
                runOnUiThread(new PlaylistHomeActivatingOfflineMessageRunnable(ActivityMyLibraryPlaylistHome.this));

                try {
                    status = mPrefetchHelper.isDeviceActivated();

                    if (!status) {
                        mPrefetchHelper.activateDevice();
                    }
                } catch (final SodaPrefetchServiceRuntimeException e) {
                    Logger.debug("Error while adding container");
                    SyncErrorNavigator.showPrefetchError(e);
                    return;
                } catch (final SodaIllegalArgumentRuntimeException e) {
                    ErrorBroadcaster.sendErrorBroadcast(this, 4119, false);
                    return;
                } catch (final SodaIllegalModeStateRuntimeException e) {
                    SyncErrorNavigator.showIllegalModeError(e);
                    return;
                } catch (final SodaNetworkRuntimeException e) {
                    ErrorBroadcaster.sendErrorBroadcast(this, 4112, false);
                    return;
                }
            }
            runOnUiThread(new PlaylistHomeResumePleaseWaitRunnable(ActivityMyLibraryPlaylistHome.this));

            // A false result here only skips startUpdate; the toast on the next step is still
            // posted.
            if (canDownloadNow()) {
                startUpdate();
            }
            runOnUiThread(new DownloadResumedToastRunnable(ActivityMyLibraryPlaylistHome.this));
        } catch (final SodaPrefetchServiceRuntimeException e) {
            Logger.debug("Error while adding container");
            runOnUiThread(new PlaylistHomeDismissDialogRunnable(ActivityMyLibraryPlaylistHome.this));

            SyncErrorNavigator.showPrefetchError(e);
        } catch (final SodaNoStorageRuntimeException e) {
            runOnUiThread(new PlaylistHomeDismissDialogOnNoStorageRunnable(ActivityMyLibraryPlaylistHome.this));

            ErrorBroadcaster.sendErrorBroadcast(this, 4142, false);
        } catch (final SodaIllegalArgumentRuntimeException e) {
            runOnUiThread(new PlaylistHomeDismissDialogOnIllegalArgumentRunnable(ActivityMyLibraryPlaylistHome.this));

            ErrorBroadcaster.sendErrorBroadcast(this, 4119, false);
        } catch (final SodaIllegalModeStateRuntimeException e) {
            runOnUiThread(new PlaylistHomeDismissDialogOnIllegalModeRunnable(ActivityMyLibraryPlaylistHome.this));

            SyncErrorNavigator.showIllegalModeError(e);
        }
    }

    /**
     * Runs only while PlayerService is in the foreground. The parameter shadows the inherited
     * selectedItem field, so the caller's item is compared. It must be a PlaylistItem when not
     * null.
     */
    void bindPlayerForItem(MediaItem selectedItem) {
        if (PlayerService.isForeground()) {
            if (null == mPlayerConnection) {
                mPlayerConnection = PlayerSettings.getInstance().getPlayerState();
            }
            final Intent bindIntent = new Intent(getApplicationContext(), PlayerSettings
                    .getInstance().getServiceClass());

            // Bind the player service connection to the current activity.
            Logger.debug("onResume > Player bindService is completed ...", this);
            // Flag 1 is Context.BIND_AUTO_CREATE. If binding returns false, mPlayerBinder keeps
            // whatever it held before.
            if (getApplicationContext().bindService(bindIntent, mPlayerConnection, 1 )) {
                // Save a reference to the player binder.
                mPlayerBinder = mPlayerConnection.getService();
            }
            // Reset the player when it is playing the given playlist
            if (mPlayerBinder != null) {

                // Matching is by playlist name, so a different playlist with the same name also
                // resets the player.
                if (selectedItem != null && mPlayerBinder.getCollectionName().equals(((PlaylistItem)selectedItem).getName())) {
                    // Stops playback, clears the collection, resets the service and then shows the
                    // default cover art on the shortcut, in that order.
                    mPlayerBinder.stop();
                    mPlayerBinder.setTrackCollection(-1, null, false, false, 0, null, null, false, false);
                    Bitmap coverArt = BitmapFactory.decodeResource(getResources(),
                            R.drawable.com_default_coverart_ico);
                    mPlayerBinder.resetPlayerService();
                    updateShortcutArtwork(coverArt);
                }
            }
        }

    }

    /**
     * Creates the dialog on first use; later calls only swap the message and show it again if it
     * was hidden.
     */
    final void showProgressDialog(int messageId) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(refreshNpStatus(), "", getString(messageId));
        } else {
            progressDialog.setMessage(getString(messageId));
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Opens a rename dialog whose check box starts unchecked for NOT_AVAILABLE,
     * QUEUED_FOR_UNPREFETCHING and IN_PROGRESS_UNPREFETCH and checked for any other status. The
     * status is read once here and passed to the OK and key listeners, so they see the value from
     * when the dialog opened.
     */
    protected void showRenameDialog() {
        AlertDialog edit = new AlertDialog.Builder(refreshNpStatus()).create();
        inputMethodManager = QriocityMusicApplication.inputMethodManager;

        LinearLayout dropContainer = (LinearLayout) LayoutInflater.from(refreshNpStatus()).inflate(
                R.layout.playlist_rename, null);

        // The rename layout must keep the EditText as child 0 and the CheckBox as child 1, or
        // these casts fail.
        final EditText editText = (EditText) dropContainer.getChildAt(0);
        final CheckBox checkBox = (CheckBox) dropContainer.getChildAt(1);
        final PrefetchStatus status = OfflineCacheCheckUtil.getPlaylistPrefetchStatus(
                getApplicationContext(), selectedItem.getGuid());

        if (status.equals(PrefetchStatus.NOT_AVAILABLE)
                || status.equals(PrefetchStatus.QUEUED_FOR_UNPREFETCHING)
                || status.equals(PrefetchStatus.IN_PROGRESS_UNPREFETCH)) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }

        if (inputMethodManager != null) {
            // Forces the soft keyboard open; the Cancel listener receives the dialog so it can
            // hide it again.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        editText.setText(selectedItem.getName());
        edit.setTitle(R.string.OPTIONS_MENU_RENAME_PLAYLIST_TXT);

        edit.setView(dropContainer);
        edit.setButton(getString(R.string.OK_BUTTON_TXT), new PlaylistHomeRenamePlaylistClickListener(this,
                editText, checkBox, status));
        edit.setButton2(getString(R.string.CANCEL_BUTTON_TXT), new HideSoftInputClickListener(this,
                edit));

        // The key listener gets the same field, box and status as the OK button, so both confirm
        // in the same way.
        edit.setOnKeyListener(new PlaylistRenameKeyListener(this, editText, checkBox, status));
        // The watcher is given the dialog so it can react to the typed name.
        editText.addTextChangedListener(new PlaylistNameTextWatcher(this, edit));

        edit.show();

    }

    protected void showDeleteDialog() {
        AlertDialog delDialog = new AlertDialog.Builder(refreshNpStatus()).create();
        delDialog.setTitle(R.string.DELETE_TXT);
        delDialog.setMessage(getString(R.string.DELETE_PLAYLIST_TXT));
        // OK goes to PlaylistDeleteConfirmListener; Cancel gets the dialog itself through its
        // listener.
        delDialog.setButton(getString(R.string.OK_BUTTON_TXT), new PlaylistDeleteConfirmListener(
                this));
        delDialog.setButton2(getString(R.string.CANCEL_BUTTON_TXT), new PlaylistHomeDeleteCancelClickListener(this,
                delDialog));
        delDialog.show();
    }

    /**
     * notified stays true when the queue already exists. When this call creates the connection, it
     * is set false and shared, with a lock made fresh for this call, between
     * ConnectionReadyListener and the DeferredActionItemRunnable. A queue stopped by onStop is not
     * null, so it is reused rather than reconnected.
     */
    protected void queueAction(ActionItem item) {
        final Object lock = new Object();
        final AtomicBoolean notified = new AtomicBoolean(true);

        if (actionQueue == null) {
            notified.set(false);
            actionQueue = ActionHandler.connect(getApplicationContext(),
                    new ConnectionReadyListener(this, notified, lock));
            actionQueue.addProgressListener(progressListener);
        }
        // The item is handed to the background thread, so it runs off the caller's thread and
        // after any earlier queued actions.
        backgroundExecutor.execute(new DeferredActionItemRunnable(this, notified, lock, item));
    }

    @Override
    public void onContainerPrefetched(final PrefetchItemContainer container) {

        // The container argument is not inspected, so an event for any playlist posts this
        // runnable.
        runOnUiThread(new ReloadPlaylistsOnDismissRunnable(ActivityMyLibraryPlaylistHome.this));

    }

    @Override
    public void onContainerError(PrefetchItemContainer container, PrefetchErrorCode errorCode) {
        Logger.debug("#### ActivityMyLibraryPlayList - onError " + errorCode);

        // The error code is only logged; the posted runnable does not receive it.
        runOnUiThread(new ReloadPlaylistsOnResumeRunnable(ActivityMyLibraryPlaylistHome.this));
    }

    @Override
    public void onContainerMessage(PrefetchItemContainer mediaContainer, String message) {
        Logger.debug("#### ActivityMyLibraryPlayList - onTrackPrefetchStart");

    }

    @Override
    public void onActivationStatusChanged(DeviceActivationStatus status) {
        Logger.debug("#### ActivityMyLibraryPlayList - onDeviceRegistrationProgress");
    }

    @Override
    public void onItemSelected(MediaItem item) {
    }

    /**
     * Builds the long-form options dialog for one item. The prefetch status picks the option
     * states: for example PAUSED, ERROR or PARTIALLY_PREFETCHED checks the box and reveals Resume,
     * while IN_PROGRESS_UNPREFETCH disables everything except Information. A status matching none
     * of the branches leaves each option as the layout defines it.
     */
    @Override
    public void onItemAction(MediaItem item, View view) {
        int myPrefetchStatus = PrefetchStatus.NOT_AVAILABLE.getCode();

        LayoutInflater inflater = getLayoutInflater();
        // Inflate and set the layout for the dialog
        final View mLayout;
        // API level 14 is Android 4.0, which gets its own layout file.
        if (Build.VERSION.SDK_INT >= 14) {
            mLayout = inflater.inflate(R.layout.dialog_playlist_layout, null);
        } else {
            mLayout = inflater.inflate(R.layout.dialog_playlist_layout_non_ics, null);
        }

        // Decoded once per dialog and shared by all the option touch listeners.
        final Bitmap onTouchBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.list_selector_background_reorder_dialog);

        final CheckBox ckb = (CheckBox) mLayout.findViewById(R.id.checkBox1);
        final TextView deleteTV = (TextView) mLayout.findViewById(R.id.textview_delete);
        final TextView offlineTV = (TextView) mLayout.findViewById(R.id.textView_offline);

        final View checkBoxOfflineLayout = mLayout.findViewById(R.id.CheckboxLayout);
        final View checkBoxInfoLayout = mLayout.findViewById(R.id.CheckboxLayoutInformation);
        final View checkBoxRenameLayout = mLayout.findViewById(R.id.CheckboxLayoutRename);
        final View checkBoxDeleteLayout = mLayout.findViewById(R.id.CheckboxLayoutDelete);
        final View checkBoxResumeLayout = mLayout.findViewById(R.id.CheckboxLayoutResume);

        final TextView resumeDownloadTV = (TextView) mLayout.findViewById(R.id.textview_resumedownload);
        final TextView informationTV = (TextView) mLayout.findViewById(R.id.textview_information);
        final TextView renameTV = (TextView) mLayout.findViewById(R.id.textview_rename);

        offlineTV.setOnTouchListener(new OfflineToggleTouchListener(this, checkBoxOfflineLayout,
                onTouchBitmap, offlineTV, ckb));
        ckb.setOnTouchListener(new OfflineToggleTouchListenerAlt(this, checkBoxOfflineLayout,
                onTouchBitmap, offlineTV, ckb));

        final TextView dividerTV = (TextView) mLayout.findViewById(R.id.textview_dividerdownload);

        resumeDownloadTV.setOnTouchListener(new PlaylistHomePrefetchRetryTouchListener(this,
                resumeDownloadTV, onTouchBitmap, checkBoxResumeLayout));

        informationTV.setOnTouchListener(new PlaylistInfoTouchListener(this, informationTV,
                onTouchBitmap, checkBoxInfoLayout));
        deleteTV.setOnTouchListener(new DeleteOptionTouchListener(this, deleteTV, onTouchBitmap,
                checkBoxDeleteLayout));
        renameTV.setOnTouchListener(new RenameOptionTouchListener(this, renameTV, onTouchBitmap,
                checkBoxRenameLayout));

        // Only a PlaylistItem updates selectedItem and updatedPlaylist; any other item keeps the
        // earlier selection and the NOT_AVAILABLE status code.
        if (item instanceof PlaylistItem) {
            selectedItem = (PlaylistItem) item;
            updatedPlaylist = (PlaylistItem) item;
            myPrefetchStatus = updatedPlaylist.getPrefetchStatus();
        }

        // Offline mode is tested first, so it overrides whatever the prefetch status is.
        if (SettingsManager.isOfflineMode(getApplicationContext())) {
            // 1. Disable 'Offline'
            offlineTV.setEnabled(false);
            // 2. Set Offline Checkbox Unchecked
            ckb.setChecked(false);
            // 3. Disable 'Resume'.
            resumeDownloadTV.setEnabled(false);

            // 4. Enable Information
            informationTV.setEnabled(true);

            // 5. Disable all other options
            deleteTV.setEnabled(false);
            renameTV.setEnabled(false);

            // Below API 14 the disabled options are also greyed by hand.
            if (Build.VERSION.SDK_INT < 14) {
                deleteTV.setTextColor(getResources().getColor(com.draratro.snei.mu.phone.R.color.basic_gray));
                renameTV.setTextColor(getResources().getColor(com.draratro.snei.mu.phone.R.color.basic_gray));
            }

        } else if (myPrefetchStatus == PrefetchStatus.IN_PROGRESS_PREFETCH.getCode()
                || myPrefetchStatus == PrefetchStatus.IN_PROGRESS_UPDATE.getCode()) {
            // 1. Enable 'Offline'.
            offlineTV.setEnabled(true);

            // 2. Set Offline Checkbox Checked
            ckb.setChecked(true);
            // 3. Disable 'Resume'.
            resumeDownloadTV.setEnabled(false);

            // 4. Enable Information
            informationTV.setEnabled(true);

            // 5. Disable all other options
            deleteTV.setEnabled(false);
            renameTV.setEnabled(false);

            if (Build.VERSION.SDK_INT < 14) {
                deleteTV.setTextColor(getResources().getColor(com.draratro.snei.mu.phone.R.color.basic_gray));
                renameTV.setTextColor(getResources().getColor(com.draratro.snei.mu.phone.R.color.basic_gray));
            }

        } else if (myPrefetchStatus == PrefetchStatus.IN_PROGRESS_UNPREFETCH.getCode()) {
            // 1. Disable 'Offline'.
            offlineTV.setEnabled(false);

            // 2. Set Offline Checkbox Unchecked
            ckb.setChecked(false);
            // 3. Disable 'Resume'.
            resumeDownloadTV.setEnabled(false);

            // 4. Enable Information
            informationTV.setEnabled(true);

            // 5. Disable all other options
            deleteTV.setEnabled(false);
            renameTV.setEnabled(false);

            if (Build.VERSION.SDK_INT < 14) {
                deleteTV.setTextColor(getResources().getColor(com.draratro.snei.mu.phone.R.color.basic_gray));
                renameTV.setTextColor(getResources().getColor(com.draratro.snei.mu.phone.R.color.basic_gray));
            }

        } else if (myPrefetchStatus == PrefetchStatus.NOT_AVAILABLE.getCode()
                || myPrefetchStatus == PrefetchStatus.QUEUED_FOR_UNPREFETCHING.getCode()) {

            // 1. Enable 'Offline'.
            offlineTV.setEnabled(true);

            // 2. Set Offline CheckBox Unchecked
            ckb.setChecked(false);

            // 3. Disable 'Resume'.
            resumeDownloadTV.setEnabled(false);

            // 4. Enable Information
            informationTV.setEnabled(true);

            // 5. Enable all other options
            deleteTV.setEnabled(true);
            renameTV.setEnabled(true);

        } else if (myPrefetchStatus == PrefetchStatus.PARTIALLY_PREFETCHED.getCode()
                || myPrefetchStatus == PrefetchStatus.PAUSED.getCode()
                || myPrefetchStatus == PrefetchStatus.ERROR.getCode()) {
            // 1. Enable 'Offline'.
            offlineTV.setEnabled(true);
            // 2. Set Offline Checkbox Checked
            ckb.setChecked(true);
            // 3. Enable 'Resume'.
            checkBoxResumeLayout.setVisibility(View.VISIBLE);
            // This is the only branch that makes the Resume row and its divider visible.
            resumeDownloadTV.setVisibility(View.VISIBLE);
            dividerTV.setVisibility(View.VISIBLE);
            resumeDownloadTV.setEnabled(true);

            // 4. Enable Information
            informationTV.setEnabled(true);
            // 5. Enable all other options
            deleteTV.setEnabled(true);
            renameTV.setEnabled(true);

        } else if (myPrefetchStatus == PrefetchStatus.COMPLETELY_PREFETCHED.getCode()
                || myPrefetchStatus == PrefetchStatus.QUEUED_FOR_PREFETCHING.getCode()
                || myPrefetchStatus == PrefetchStatus.QUEUED_FOR_UPDATING.getCode()) {

            // 1. Enable 'Offline'.
            offlineTV.setEnabled(true);
            // 2. Set Offline Checkbox Checked
            ckb.setChecked(true);
            // 3. Disable 'Resume'.
            resumeDownloadTV.setEnabled(false);
            // 4. Enable Information
            informationTV.setEnabled(true);
            // 5. Enable all other options
            deleteTV.setEnabled(true);
            renameTV.setEnabled(true);
        }

        // The title comes from selectedItem, which is the earlier selection when item was not a
        // PlaylistItem.
        final CharSequence categoryName = selectedItem.getName();
        AlertDialog.Builder builder = null;
        // Holo light on API 14 and above; older releases force the inverse background instead.
        if (Build.VERSION.SDK_INT >= 14) {
            builder = new AlertDialog.Builder(refreshNpStatus(), AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle(categoryName).setView(mLayout);
        } else {

            builder = new AlertDialog.Builder(refreshNpStatus()).setTitle(categoryName)
                    .setInverseBackgroundForced(true).setView(mLayout);
        }

        itemOptionsDialog = builder.create();
        selectedIndex = 0;
        itemOptionsDialog.show();

    }

    @Override
    public boolean onKeyEvent(View seenView, int keyCode, KeyEvent keyEvent) {
        // Key handling is delegated to handleKey with the same arguments.
        return handleKey(seenView, keyCode, keyEvent);
    }

    @Override
    protected void initResources() {
        defaultIconRes = R.drawable.def_plst_large_ico;
        titleRes = R.string.RECENTLY_UPDATED_PLAYLISTS_TXT;
        emptyTextRes = R.string.LST_NO_PLAYLIST_TXT;
        // Its onItemLongClick returns false, so the long press is left unconsumed.
        itemLongClickListener = this;
        exitAnimEnterRes = R.anim.zoom_enter_back;
        exitAnimExitRes = R.anim.zoom_exit_back;
    }

    @Override
    protected void onRequestSucceeded(OperationResult result) {
        final ResultStatus whatCode = result.status;
        Logger.debug("doDispatchRequest(" + whatCode + ")", this);

        // The loading indicator is hidden before the base class handles the result.
        runOnUiThread(new HideLoadingIndicatorTask(ActivityMyLibraryPlaylistHome.this));

        super.onRequestSucceeded(result);
    }

    @Override
    public void onStoreEmptied() {
        Logger.debug("#### ActivityMyLibraryPlayList - onQueueStart");
    }

    @Override
    public void onPageDeselected(int page) {
        Logger.debug("onDataLoadListener(" + page + ")", this);
        // The base handling runs only when toastHelper.isBasic reports true; the refresh-complete
        // task is posted either way.
        if (toastHelper.isBasic(refreshNpStatus())) {
            super.onPageDeselected(page);
        }

        runOnUiThread(new PlaylistRefreshCompleteTask(ActivityMyLibraryPlaylistHome.this));

        // With an empty list setupEmptyView can run twice, once here and again inside
        // resetShortcutIcon.
        if (getItemCount() == 0) {
            setupEmptyView();
            hideLoadingIndicator();
            resetShortcutIcon();
            updateEmptyState();
        }
    }

    @Override
    public void onContainerRemoved(PrefetchItemContainer mediaContainer) {

        runOnUiThread(new ReloadPlaylistsRunnable(ActivityMyLibraryPlaylistHome.this));
    }

    @Override
    public void onContainerRemoveMessage(PrefetchItemContainer mediaContainer, String message) {

    }

    @Override
    public void setSuppressed(boolean enabled) {
        // Stores the value only; the base class setter is reached through super.setSuppressed in
        // onItemClick.
        loadingEnabled = enabled;
    }

    @Override
    protected void initLoaders() {
        // The list loader is keyed by the literal name plus PLAYLIST_HOME_VIEW_ALL and asks for
        // range 0 to 100.
        listLoader = getOrCreateLoader("ACTIVITY_MY_LIBRARY_PLAYLIST",
                BrowseType.PLAYLIST_HOME_VIEW_ALL);

        if (listLoader != null) {
            PlaylistListParam param = new PlaylistListParam();
            param.setRange(0, 100);
            listLoader.setActionParam(param);
        }

        // loadPlaylistInformation relies on both this loader and actionSummary, which exists only
        // when this loader is not null.
        artistStoryLoader = BrowserFactory.getInstance().createBrowseSession(this);
        if (artistStoryLoader != null) {
            actionSummary = (SummaryAdapter) AdapterFactory.getInstance().createAdapter(
                    getApplication(), null, BrowseType.PLAYLIST_INFORMATION);
            artistStoryLoader.setListener(actionSummary);

        }

    }

    @Override
    public int onComplete() {
        return R.id.item_home;
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        setupSweepButton();
        ((AdapterBrowserBase) currentLoader).setLoadingListener(this);
        sModeChangeRequested = false;
        QriocityMusicApplication appObject = (QriocityMusicApplication) getApplicationContext();
        findViewById(R.id.actionbar_icon).setOnClickListener(viewClickListener);
        // Clearing the network-ready flag means the offline layer is shown only on the first call
        // after the flag was set.
        if (SettingsManager.isOfflineMode(getApplicationContext()) && appObject.isNetworkReady()) {
            appObject.setNetworkReady(false);
            View offlineLth = findViewById(com.draratro.snei.mu.phone.R.id.actionbar_offline_layer);
            if (offlineLth != null) {
                offlineLth.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void resetShortcutIcon() {
        // Acts only on an empty list, where the sweep button is hidden as well.
        if (isListEmpty()) {
            setupEmptyView();
            hideViewById(R.id.button_sweep);
        }
    }

    @Override
    protected void setupContentViews() {
        setContentView(R.layout.browser_mylibrary_top_list_home);
    }

    @Override
    public void onQueueStarted() {
        Logger.debug("#### ActivityMyLibraryPlayList - onNetworkStatusChanged");

    }

    /**
     * Refresh playlist list
     */
    public void loadSlideAnimations() {

        // The list view is disabled before the reload starts.
        runOnUiThread(new DisablePlaylistListViewTask(ActivityMyLibraryPlaylistHome.this));

        listLoader = getOrCreateLoader("ACTIVITY_MY_LIBRARY_PLAYLIST",
                BrowseType.PLAYLIST_HOME_VIEW_ALL);

        PlaylistListParam param = new PlaylistListParam();
        param.setRange(0, 100);
        Logger.debug("refresh(): mAction is null? " + (listLoader == null), this);
        if (listLoader != null) {
            // currentLoader becomes the loader's listener adapter, and the adapter refresh is
            // posted only when one exists.
            currentLoader = (AdapterBrowserBase) listLoader.getListener();
            listLoader.setActionParam(param);

            if (currentLoader != null) {
                runOnUiThread(new RefreshPlaylistAdapterTask(ActivityMyLibraryPlaylistHome.this));
                // Called from onResume on the UI thread, so the posted adapter refresh runs before
                // execute.
                listLoader.execute();
            }
        }
    }

    @Override
    public void onQueueStopped() {
        Logger.debug("#### ActivityMyLibraryPlayList - onQueueStop");

        // Compared without a null check, so the application must supply a helper here.
        prefetchService = ((QriocityMusicApplication) getApplication()).getPrefetchHelper();

        // Reloads only when prefetch mode is the opposite of offline mode; for example offline off
        // and prefetch mode true posts the reload.
        if (prefetchService.getPrefetchMode() == !SettingsManager.isOfflineMode(this)) {
            runOnUiThread(new ReloadUnlessSuppressedRunnable(ActivityMyLibraryPlaylistHome.this));
        }

    }

    @Override
    public boolean updateTabBrowser() {
        return loadingEnabled;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Every context item reports handled; onCreateContextMenu adds none.
        return (true);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {

    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // The item is taken from the list loader's adapter at the tapped position and must be a
        // PlaylistItem.
        selectedPlaylist = (PlaylistItem) listLoader.getListener().getItem(position);
        if (updateTabBrowser()) {
            super.setSuppressed(true);
        } else {
            super.setSuppressed(false);
        }
        if (selectedPlaylist != null) {
            Intent intent = new Intent(refreshNpStatus(), ActivityMyLibraryPlaylistTrackHome.class);
            // The track screen is told this is not My Library and receives the playlist as
            // "DataObject".
            intent.putExtra("IS_MYLIB", false);
            intent.putExtra("DataObject", selectedPlaylist);
            startActivity(intent);
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        QriocityMusicApplication app = (QriocityMusicApplication) getApplicationContext();
        mPrefetchHelper = app.getPrefetchHelper();

        if (mPrefetchHelper != null) {
            Logger.debug("#### onPause - Removing Listener");
            // Pairs with onResume, so prefetch callbacks reach this activity only between onResume
            // and onPause.
            mPrefetchHelper.removePrefetchListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!SettingsManager.isOfflineMode(getApplicationContext())) {
            // The loading indicator is shown only in online mode.
            findViewById(R.id.loading_indicator).setVisibility(View.VISIBLE);
        }
        Logger.debug("#### onResume - refresh()", this);
        // Reloads the playlist list before the prefetch listener is added again.
        loadSlideAnimations();
        QriocityMusicApplication app = (QriocityMusicApplication) getApplicationContext();
        mPrefetchHelper = app.getPrefetchHelper();

        if (mPrefetchHelper != null) {
            Logger.debug("#### onResume - Adding Listener", this);
            mPrefetchHelper.addPrefetchListener(ActivityMyLibraryPlaylistHome.this);
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        // The action queue is stopped only if it exists and is still running.
        if ((null != actionQueue) && actionQueue.isRunning()) {
            // Stopped only if it exists and is running; the reference is kept, so queueAction
            // later reuses it.
            actionQueue.stop();
        }
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (null != sCoverArtBitmap) {
            // Recycling the static bitmap affects every instance that shares the field.
            sCoverArtBitmap.recycle();
            sCoverArtBitmap = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Already submitted actions may still finish, but execute after this point throws
        // RejectedExecutionException.
        backgroundExecutor.shutdown();
    }

}
