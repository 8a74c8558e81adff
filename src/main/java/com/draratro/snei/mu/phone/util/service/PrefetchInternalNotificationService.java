/*
 * Android Service that hands out one PrefetchServiceBinder and holds the prefetch status that the
 * binder's getters return. onCreate builds the listener. A client's initialize call posts to
 * ServiceHandler, which calls initializePrefetchHelper to register that listener with the
 * application's PrefetchHelper, either directly or through PrefetchAttachTask. handleError maps
 * prefetch error codes to error broadcasts, checkStorageSpace broadcasts according to free
 * storage, and refresh clears cached playlists.
 */
package com.draratro.snei.mu.phone.util.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.appbase.ContentCache;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.util.ErrorBroadcaster;
import com.draratro.snei.mu.phone.util.StorageInfo;

import java.util.HashMap;

/**
 * Service for notifying Prefetch information
 */
public class PrefetchInternalNotificationService extends Service {

    /**
     * One binder per service instance; onBind hands the same object to every client.
     */
    private final IPrefetchInternalNotificationService.Stub binder = new PrefetchServiceBinder(this);

    /**
     * Assigned in onCreate and null before it; initializePrefetchHelper and refresh do nothing
     * while it is null.
     */
    Context context;

    /**
     * Status returned across IPC by PrefetchServiceBinder: progress through getCount, containerId
     * through getContainerId, state through getState.
     */
    int progress = 0;
    String containerId = null;
    int state = 0;

    PrefetchHelper prefetchHelper = null;
    /**
     * Guards against registering the listener twice; PrefetchAttachTask sets it from its worker
     * thread.
     */
    boolean listenerAdded = false;
    InnerPrefetchServiceListener listener = null;
    private HashMap listeners = new HashMap();
    /**
     * Built when the service object is created, so its messages run on that thread's looper rather
     * than on the Binder thread that calls initialize.
     */
    Handler handler = new ServiceHandler(this);

    /*
     * Initialize prefetchHelper. Add listener only if it's not added yet.
     */
    final void initializePrefetchHelper() {
        Logger.debug("#### PrefetchInternalNotificationService initializePrefetchHelper.. ", this);

        if(context != null) {
            final QriocityMusicApplication app =
                (QriocityMusicApplication)context.getApplicationContext();
            // Fetched again on each call because the application may not have a helper yet.
            if( app != null ) {
                prefetchHelper = app.getPrefetchHelper();
            }
            if( listener != null && prefetchHelper != null && listenerAdded == false ) {
                Logger.debug("CHUKO: mPrefetchHelper.addPrefetchListener(" +
                        listener.hashCode() + ")", this);
                prefetchHelper.addPrefetchListener(listener);
                listenerAdded = true;
            } else {
                // Fallback when the listener cannot be added directly. The task starts only if a
                // helper was found, and if listenerAdded is already true its loop ends at once.
                final PrefetchAttachTask attacher = new PrefetchAttachTask(this);
                if (attacher != null && prefetchHelper != null) {
                    attacher.execute(prefetchHelper);
                }
            }
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // Every bind returns the same binder.
        return binder;
    }

    // use "onCreate()" for initialize
    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        // Created before any initialize call can arrive, because initializePrefetchHelper
        // registers it only when it is non-null.
        listener = new InnerPrefetchServiceListener(this, listeners);

        Logger.debug("#### PrefetchInternalNotificationService onCreate.. ", this);
    }

    @Override
    public void onDestroy() {
        if( prefetchHelper != null ) {
            // Unregisters the listener so the helper stops calling into a destroyed service.
            prefetchHelper.removePrefetchListener(listener);
        }
    }

    /**
     * Send error broadcast as necessary
     */
    final void handleError(final PrefetchUtil.PrefetchErrorCode code) {

        Logger.debug("#### DL OnError - " + code.toString());
            // Codes sharing a group send the same error id. The track no-right, network and HTTP
            // codes, along with the container network and HTTP codes, send nothing.
            switch ( code ) {
            case PREFETCH_CONTAINER_NO_RIGHT_ERROR:
                ErrorBroadcaster.sendErrorBroadcast(context,
                        4114, false);
                break;
            case PREFETCH_ERROR_COUNT_MAX:
                ErrorBroadcaster.sendErrorBroadcast(context,
                        4114, false);
                break;

            case PREFETCH_TRACK_NO_RIGHT_ERROR:
            case PREFETCH_TRACK_NETWORK_ERROR:
            case PREFETCH_TRACK_HTTP_ERROR:
            case PREFETCH_CONTAINER_NETWORK_ERROR:
            case PREFETCH_CONTAINER_HTTP_ERROR:
                // no broadcast for these errors
                break;

            case PREFETCH_TRACK_STORAGE_ERROR:
            case PREFETCH_CONTAINER_STORAGE_ERROR:
                ErrorBroadcaster.sendErrorBroadcast(context,
                        4142, false);
                break;

            case PREFETCH_CONTAINER_ILLEGAL_MODE_STATE_ERROR:
            case PREFETCH_CONTAINER_FATAL_ERROR:
            case PREFETCH_TRACK_ILLEGAL_MODE_STATE_ERROR:
            case PREFETCH_TRACK_FATAL_ERROR:
            case SERVICE_NOT_CONNECTED:
            case UNKNOWN_ERROR:
                ErrorBroadcaster.sendErrorBroadcast(context,
                        4119, false);
                break;

            case PREFETCH_TRACK_SSL_ERROR:
            case PREFETCH_CONTAINER_SSL_ERROR:
                ErrorBroadcaster.sendErrorBroadcast(context,
                        4137, false);
                break;

            case PREFETCH_CONTENT_MAX:
                ErrorBroadcaster.sendErrorBroadcast(context,
                        4141, false);
                break;

            // Reached only by enum constants not listed above; it logs and sends no broadcast.
            default:
                Logger.debug("#### DL OnError - " + code.toString() + ", not match to switch-case.");
                break;
        }
    }

    final void refresh() {
        if (context != null) {
            final QriocityMusicApplication app =
                (QriocityMusicApplication) context.getApplicationContext();
            // Clears the playlist caches held by the application's ContentCache, and does nothing
            // while context is null.
            final ContentCache contentCache = ContentCache.getInstance(app);
            if (contentCache != null) {
                contentCache.clearPlaylistCaches();
            }
        }
    }

    /**
     * Check storage space
     */
    final void checkStorageSpace() {
        // A value of 0 lets the 200–300 MB warning through; any other value suppresses only that
        // warning, not the one at 200 MB or below.
        final int warningSdSizeCheck = BrowserPrefs.getInt(context,
                "PREF_FILE_BROWSER",
                "KEY_WARNING_SD_SIZE_CHECKBOX", 0);

        // Example: at 250 MB with the preference 0, 4169 is sent; at 150 MB, 4170 is sent whatever
        // the preference; at 350 MB, nothing is sent.
        if (StorageInfo.getAvailableMegabytes() <= 300L) {
            if (StorageInfo.getAvailableMegabytes() > 200L
                && StorageInfo.getAvailableMegabytes() <= 300L) {
                if (warningSdSizeCheck == 0) {
                    ErrorBroadcaster.sendErrorBroadcast(context,
                            4169, false);
                }
            } else if (StorageInfo.getAvailableMegabytes() <= 200L) {
                ErrorBroadcaster.sendErrorBroadcast(context,
                        4170, false);
            }
        }
    }
}
