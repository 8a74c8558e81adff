/*
 * Reacts to finished playlist actions from the action queue and runs the follow-up steps. A
 * successful CREATE stores the new GUID in PlaylistNameDialog's static field, posts a toast, asks
 * the host to add the item and signals PlaylistSelectionDialog's result handler. A successful ADD
 * with a download requested leads to prefetch. Prefetch activates the device if needed, then
 * checks free storage and the Wi-Fi-only setting, and may post a storage or Wi-Fi warning whose
 * listeners, created here, resume the flow. All toasts and dialogs go through the host's UI
 * handler.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Message;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.middleware.soda.api.event.PlaylistActionItem;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalArgumentRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalModeStateRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer.ContainerType;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer.TaskType;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.ErrorBroadcaster;
import com.draratro.snei.mu.phone.util.NetworkUtil;
import com.draratro.snei.mu.phone.util.StorageInfo;

import java.util.EnumSet;

class PlaylistCreateListener implements ActionQueue.OnProgressListener {
    /**
     * Set in addToPrefetch; startPrefetch, including when it is reached from the warning
     * listeners, needs it to have been set there first.
     */
    private PrefetchHelper prefetchHelper;
    final PlaylistNameDialog host;

    /*    
     * Custom dialog listeners. Responsible for ok(positive) and cancel(negative)
     * for prefetching. Also custom dialog listener for wifi.
     */
    public DialogInterface.OnCancelListener cancelListener;
    /**
     * Storage warning OK: saves its checkbox, then starts the prefetch if checkWifiAllowed
     * permits.
     */
    DialogInterface.OnClickListener okListener;
    /**
     * Wi-Fi warning cancel: only dismisses.
     */
    public DialogInterface.OnCancelListener dismissListener;
    /**
     * Wi-Fi warning OK: saves its checkbox and dismisses, starting no prefetch.
     */
    DialogInterface.OnClickListener wifiOkListener;

    PlaylistCreateListener(final PlaylistNameDialog host) {
        this.host = host;
        cancelListener = new PrefetchCancelListener(this);
        okListener = new PrefetchOkClickListener(this);
        dismissListener = new DismissOnCancelListener(this);
        wifiOkListener = new WifiOkClickListener(this);
    }

    private void addToPrefetch() {

        Logger.debug("ActionQueue:DialogCreateNewPlaylistFromMyLibrary : Make offline available also");

        // The application object must be a QriocityMusicApplication, or this cast throws.
        QriocityMusicApplication app = ((QriocityMusicApplication) host.context.getApplicationContext());
        prefetchHelper = app.getPrefetchHelper();

        try {

            // Activation comes before the storage check: the rename dialog is closed, an
            // activating progress message is posted, then activateDevice is called on the current
            // thread.
            if (!prefetchHelper.isDeviceActivated()) {

                if (host.renameDialog != null) {
                    // after Create PL, stop loading dialog dismiss
                    host.renameDialog.dismiss();
                }

                host.uiHandler.post(new ShowActivatingTask(this));

                prefetchHelper.activateDevice();

            }

            Logger.debug("#### Adding to Prefetch Helper");

            showStorageWarning();

        } catch (SodaPrefetchServiceRuntimeException prefetchServiceError) {
            Logger.debug("Error while adding container");
            host.uiHandler.post(new ShowPrefetchErrorTask(this, prefetchServiceError));

        } catch (SodaIllegalArgumentRuntimeException illegalArgumentError) {
            Logger.debug("Error while adding container");
            // Unlike the other two failures, this one is reported as broadcast code 4119 through
            // contextOverride rather than as a posted UI task.
            ErrorBroadcaster.sendErrorBroadcast(host.contextOverride, 4119, false);

        } catch (SodaIllegalModeStateRuntimeException illegalModeStateError) {
            Logger.debug("Error while adding container");
            host.uiHandler.post(new ShowModeStateErrorTask(this, illegalModeStateError));

        } finally {

            // Runs whether setup succeeded or one of the caught exceptions was thrown.
            if (host.progressDialog != null) {
                host.progressDialog.dismiss();
            }
        }

        // Cleared after any handled outcome, so a later ADD completion does not prefetch again
        // unless the host sets it anew.
        host.downloadNeeded = false;
    }

    /**
     * Free space picks the path. Above 300 MB it goes to the Wi-Fi check. Above 200 and up to 300
     * MB it posts the storage warning while that warning's preference is 0, and otherwise goes to
     * the Wi-Fi check. At 200 MB or less it broadcasts code 4168 and prefetches nothing. For
     * example, 250 MB with preference 0 shows the warning, and its OK or cancel runs the Wi-Fi
     * check later.
     */
    private void showStorageWarning() {

        int showSdCardSpaceWarning = BrowserPrefs.getInt(host.context, "PREF_FILE_BROWSER",
                "KEY_WARNING_SD_SIZE_CHECKBOX", 0);

        // If available space > 300MB it can show prefetch popup,
        // if Wifi Istance in Settings is On it can show prefetch popup for Wifi

        if (StorageInfo.getAvailableMegabytes() > 300L) {

            if (checkWifiAllowed()) {
                startPrefetch();
            }
        } else if (StorageInfo.getAvailableMegabytes() > 200L
                && StorageInfo.getAvailableMegabytes() <= 300L) {

            // If available space > 200MB and <= 300MB it can show prefetch
            // popup with warning check box,
            // if Wifi Istance in Settings is On it can show prefetch popup for
            // Wifi

            if (showSdCardSpaceWarning == 0) {

                host.uiHandler.post(new ShowStorageWarningTask(this));
            } else {

                if (checkWifiAllowed()) {
                    startPrefetch();
                }
            }

        } else if (StorageInfo.getAvailableMegabytes() <= 200L) {

            ErrorBroadcaster.sendErrorBroadcast(host.context, 4168, false);
        }
    }

    /**
     * Returns false only when Wi-Fi is down, mobile or WiMAX is up and the Wi-Fi-only setting is
     * on; in that case it also posts the Wi-Fi warning if its preference is 0. With no connection
     * at all it returns true. Example: Wi-Fi off, mobile on, setting on and preference 0 give a
     * warning and false; preference 1 gives false with no warning.
     */
    final boolean checkWifiAllowed() {

        boolean shallowOk = true;

        ConnectivityManager connectivity = (ConnectivityManager) host.context
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        boolean isWifi = false;
        boolean isMobile = false;

        // Without a connectivity service both flags stay false, so the Wi-Fi-only rule never
        // blocks.
        if (connectivity != null) {
            isWifi = NetworkUtil.isNetworkConnected(connectivity, ConnectivityManager.TYPE_WIFI);
            isMobile = NetworkUtil.isNetworkConnected(connectivity, ConnectivityManager.TYPE_MOBILE);
            if (!isMobile) {
                isMobile = NetworkUtil.isNetworkConnected(connectivity, ConnectivityManager.TYPE_WIMAX);
            }
        }

        // Now check the local preference.
        int wifiPref = BrowserPrefs.getInt(host.context, "PREF_FILE_BROWSER",
                "KEY_WARNING_DOWNLOAD_VIA_WIFI_CHECKBOX",
                0);

        // It should show DownloadViaWifiDialog,
        // when connection is not WIFI,Mobile but must be there,
        // and the setting for Wifi only download is true;

        if (!isWifi && isMobile && SettingsManager.isDownloadViaWifiOnly(host.context)) {

            if (wifiPref == 0) {

                host.uiHandler.post(new ShowWifiWarningTask(this));
            }
            // False even when the warning is suppressed, so a saved preference of 1 keeps prefetch
            // from starting on mobile data.
            shallowOk = false;

        }
        return shallowOk;
    }

    /**
     * The container targets the static playlistGuid; the queue is started before the container is
     * added.
     */
    final void startPrefetch() {
        PrefetchItemContainer container = new PrefetchItemContainer(TaskType.PREFETCH, ContainerType.PLAYLIST,
                PlaylistNameDialog.playlistGuid);
        prefetchHelper.startQueue();
        prefetchHelper.addContainer(container);
    }

    /**
     * Asks for every action type; onActionProcessed picks out playlist items itself.
     */
    @Override
    public EnumSet filterAction() {

        return EnumSet.allOf(ActionItem.ActionType.class);
    }

    @Override
    public void onActionProcessed(ActionItem item, int status, int total) {
        Logger.debug("caught onActionProcessed. status=" + status, host);
        Logger.debug("caught onActionProcessed. item type=" + item.getActionType().name(), host);

        if (item.getActionType() == ActionItem.ActionType.PLAYLIST) {

            PlaylistActionItem plItem = (PlaylistActionItem) item;

            Logger.debug("caught onActionProcessed. item subtype=" + plItem.getSubType().name(), host);
            Logger.debug("caught onActionProcessed. item PlaylistGuid=" + plItem.getGuid(), host);
            Logger.debug("caught onActionProcessed. item PlaylistName=" + plItem.getName(), host);

            switch (plItem.getSubType()) {
            case ADD:

                // Formatted before the status is checked because the toast tasks read these host
                // fields later.
                host.successMessage = String.format(host.context.getString(R.string.ADD_TO_PLAYLIST_SUCCESS_TXT),
                        host.newPlaylistName);
                host.failureMessage = String.format(host.context.getString(R.string.ADD_TO_PLAYLIST_FAILED_TXT),
                        host.newPlaylistName);

                if (status == 0) {

                    // If "Download for offline use" menu is clicked,
                    // which had put the already created PL in the
                    // ActionQueue, then add to prefetch

                    if (host.downloadNeeded && null != PlaylistNameDialog.playlistGuid) {
                        addToPrefetch();
                        Logger.debug("Add playlist succeeded.");
                        host.uiHandler.post(new AddSuccessToastTask(this));
                    }

                } else {
                    Logger.debug("Add playlist failed.");
                    host.uiHandler.post(new AddFailedToastTask(this));
                }

                // Runs after every ADD, whatever its status; the CREATE branch leaves
                // host.progressListener registered.
                if (host.actionQueue != null) {
                    Logger.debug("removeProgressListeners", host);
                    host.actionQueue.removeProgressListener(host.progressListener);
                }

                break;

            case CREATE:

                if (status == 0) {

                    if (item instanceof PlaylistActionItem) {

                        // Static, so it is shared by all PlaylistNameDialog instances and read
                        // later by startPrefetch.
                        PlaylistNameDialog.playlistGuid = ((PlaylistActionItem) item).getGuid();

                        Logger.debug("Created PL GUID: " + PlaylistNameDialog.playlistGuid);
                    }

                    host.uiHandler.post(new CreatedToastTask(this));

                    // Called only after playlistGuid is stored, so the GUID is already set for the
                    // ADD branch's prefetch check.
                    host.addItemToPlaylist();

                    // invoke result handler and pass in success message
                    if (PlaylistSelectionDialog.resultHandler != null) {
                        // A what value of 0 signals success; it is sent only when the static
                        // handler is set.
                        final Message msg = new Message();
                        msg.what = 0;
                        PlaylistSelectionDialog.resultHandler.sendMessage(msg);
                    }

                } else {
                    host.uiHandler.post(new CreateFailedToastTask(this));

                    Logger.debug("#### PL Create failed!!");
                }
                break;

            default:
                break;
            }
        }

        Logger.debug("ActionQueue:DialogCreateNewPlaylistFromMyLibrary(" + host.hashCode() + ") count="
                + host.actionQueue.size() + ", isRunning=" + host.actionQueue.isRunning());
    }

}
