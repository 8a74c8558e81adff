/*
 * Receives results of playlist actions from an action queue and turns them into UI work on the
 * track activity's uiHandler. Each processed item is cast to a playlist action and dispatched on
 * its subtype: delete and rename post success or failure tasks, track remove posts a toast only on
 * failure, and track move shows an error dialog only on failure. A successful rename also queues a
 * prefetch or unprefetch of the playlist when the activity's itemsById map holds a flag for its
 * guid. After dispatch the item is removed from the activity's action queue and a playlist reload
 * is posted.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.middleware.soda.api.event.PlaylistActionItem;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalArgumentRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalModeStateRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer.ContainerType;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer.TaskType;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.util.ErrorBroadcaster;
import com.draratro.snei.mu.phone.util.SyncErrorNavigator;

import java.util.EnumSet;

/**
 * Receive Status of Playlist Management Actions and inform UI thread
 */
class PlaylistTrackActionProgressListener implements ActionQueue.OnProgressListener {
    final ActivityMyLibraryPlayListTrack trackActivity;
    
    PlaylistTrackActionProgressListener(ActivityMyLibraryPlayListTrack activityMyLibraryPlayListTrack) {
        this.trackActivity = activityMyLibraryPlayListTrack;
    }
    
    @Override
    public EnumSet filterAction() {
        // Subscribes to every action type. The cast in onActionProcessed relies on each delivered
        // item being a PlaylistActionItem.
        return EnumSet.allOf(ActionItem.ActionType.class);
    }

    @Override
    public void onActionProcessed(ActionItem actionItem, int retCode, int totalItems) {
        final PlaylistActionItem pai = (PlaylistActionItem) actionItem;
        // The activity's data object is passed to each failure task posted below.
        final PlaylistItem pli = (PlaylistItem) trackActivity.getDataObject();

        switch (pai.getSubType()) {
            case DELETE:
                // A return code of 0 means success; any other value is handled as a failure.
                if (retCode == 0) {                 
                    // Success API
                    trackActivity.uiHandler.post(new DeletePlaylistSuccessTask(this));

                } else { // Error API
                    trackActivity.uiHandler.post(new ShowDeletePlaylistFailedToast(this, pli));

                }
                break;

            case RENAME:
                final String playlistGuid = pai.getGuid();
                if (retCode == 0) {
                    // itemsById is keyed by playlist guid and holds a Boolean offline flag. The
                    // prefetch queue is updated only for a guid present in the map; a rename of a
                    // playlist without a flag skips straight to the success toast.
                    if (trackActivity.itemsById != null && trackActivity.itemsById.containsKey(playlistGuid)) {
                        // add the item in an available queue
                        QriocityMusicApplication application = (QriocityMusicApplication) trackActivity
                                .getApplication();
                        // The prefetch helper comes from the application and is stored on the
                        // activity, so later code on the activity uses this reference.
                        trackActivity.prefetchHelper = application.getPrefetchHelper();
                        final PrefetchItemContainer container;
                        // true builds a PREFETCH task and false an UNPREFETCH task for this
                        // playlist guid. The map must hold a non-null value here, because the
                        // value is unboxed.
                        if ((Boolean) trackActivity.itemsById.get(playlistGuid))
                            container = new PrefetchItemContainer(TaskType.PREFETCH,
                                    ContainerType.PLAYLIST, playlistGuid);
                        else
                            container = new PrefetchItemContainer(TaskType.UNPREFETCH,
                                    ContainerType.PLAYLIST, playlistGuid);

                        try {
                            // The helper's service is bound if it is not connected yet.
                            if (!trackActivity.prefetchHelper.isServiceConnected())
                                trackActivity.prefetchHelper.bindService();
                            Logger.debug("#### Adding to Prefetch Helper");

                            if ((Boolean) trackActivity.itemsById.get(playlistGuid)) {
                                // A prefetch is queued only when network download is allowed; an
                                // unprefetch is queued regardless. The queue is started before each
                                // add.
                                if (trackActivity.canDownloadOverNetwork()) {
                                    trackActivity.prefetchHelper.startQueue();
                                    trackActivity.prefetchHelper.addContainer(container);
                                }
                            } else {
                                trackActivity.prefetchHelper.startQueue();
                                trackActivity.prefetchHelper.addContainer(container);
                            }
                        } catch (SodaPrefetchServiceRuntimeException error) {
                            // Each handled failure reports its error and returns at once. The guid
                            // then stays in itemsById, no rename success toast is posted, and the
                            // action item is neither removed from the queue nor followed by a
                            // reload.
                            Logger.debug("Error while adding container");
                            SyncErrorNavigator.showPrefetchError(error);
                            return;
                        } catch (SodaIllegalArgumentRuntimeException error) {
                            ErrorBroadcaster.sendErrorBroadcast(trackActivity,
                                    4119, false);                           
                            return;
                        } catch (SodaIllegalModeStateRuntimeException error) {
                            SyncErrorNavigator.showIllegalModeError(error);                           
                            return;
                        } catch (SodaNetworkRuntimeException error) {
                            // Start the activity to show the the dialog 
                            ErrorBroadcaster.sendErrorBroadcast(trackActivity,
                                    4112, false);
                            return;
                        }
                    }
                    // The guid is dropped after every successful rename, whether or not a queue
                    // update was made, so each flag is used only once.
                    if (trackActivity.itemsById != null)
                        trackActivity.itemsById.remove(playlistGuid);
                    // Show rename success
                    trackActivity.uiHandler.post(new ShowRenamePlaylistSuccessToast(this));                        
                } else {
                    // Show Error Message
                    trackActivity.uiHandler.post(new ShowRenamePlaylistFailedToast(this, pli));
                }
                break;

            case TRACK_REMOVE:
                // Track remove reports only failures. A success posts nothing here, and the list
                // is refreshed by the reload posted at the end.
                if (retCode != 0) {
                    // Show Error Message
                    trackActivity.uiHandler.post(new ShowRemoveSongFailedToast(this, pli));
                }
                break;

            case TRACK_MOVE:
                // Unlike the other failures, the error dialog is shown by a direct call instead of
                // being posted to uiHandler, so it runs on whichever thread delivers this
                // callback.
                if (retCode != 0) {
                    // Shows Error Message
                    trackActivity.showErrorDialog();
                }
                break;
                
            default:
                // Intentionally blank
                break;
        }

        // Reached for every subtype, including the blank default, unless a prefetch error in the
        // rename branch returned early.
        trackActivity.actionQueue.remove(actionItem);
        trackActivity.uiHandler.post(new ReloadPlaylistRunnable(this));
    }
}
