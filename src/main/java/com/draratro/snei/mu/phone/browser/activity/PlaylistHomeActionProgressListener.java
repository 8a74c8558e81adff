/*
 * Receives every processed action from the action queue and, for playlist actions, posts a result
 * toast to the UI thread. After a successful rename it also starts the prefetch or unprefetch that
 * the rename dialog recorded in pendingRequests for that guid. Unless a prefetch call throws, the
 * action is then removed from the queue and a playlist reload is posted, whatever the action type
 * or outcome. The toast and reload runnables reach the activity back through this listener's home
 * field.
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
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.util.ErrorBroadcaster;
import com.draratro.snei.mu.phone.util.SyncErrorNavigator;

import java.util.EnumSet;

/**
 * Handles processed playlist actions: starts pending prefetch requests after a rename and shows the result to the
 * user.
 */
class PlaylistHomeActionProgressListener implements ActionQueue.OnProgressListener {
    final ActivityMyLibraryPlaylistHome home;

    PlaylistHomeActionProgressListener(ActivityMyLibraryPlaylistHome home) {
        this.home = home;
    }

    @Override
    public EnumSet<ActionItem.ActionType> filterAction() {
        // Subscribes to all action types; non-playlist actions skip the switch but are still
        // removed and followed by a reload.
        return EnumSet.allOf(ActionItem.ActionType.class);
    }

    @Override
    public void onActionProcessed(ActionItem action, int error, int id) {

        final StringBuilder log = new StringBuilder();

        if (action.getActionType() == ActionItem.ActionType.PLAYLIST) {
            // play list action
            final PlaylistActionItem playlistAction = (PlaylistActionItem) action;

            switch (playlistAction.getSubType()) {
                case CREATE:
                    if (error != 0) {
                        // Only failures get a toast; a successful create shows nothing here.
                        home.uiHandler.post(new PlaylistHomeCreateFailedToast(this));
                    }
                    break;

                case RENAME:
                    // rename action
                    final String guid = playlistAction.getGuid();
                    if (error == 0) {
                        // The rename dialog stores true under this guid to request a prefetch and
                        // false to request an unprefetch; with no entry the rename just reports
                        // success.
                        if (home.pendingRequests.containsKey(guid)) {
                            // Refreshes the activity's prefetchService from the application before
                            // it is used.
                            home.prefetchService = ((QriocityMusicApplication) home.getApplication()).getPrefetchHelper();
                            final PrefetchItemContainer toPrefetch;

                            if ((Boolean) home.pendingRequests.get(guid)) {
                                // PREFETCH
                                toPrefetch = new PrefetchItemContainer(PrefetchItemContainer.TaskType.PREFETCH,
                                        PrefetchItemContainer.ContainerType.PLAYLIST, guid);
                            } else {
                                // UNPREFETCH
                                toPrefetch = new PrefetchItemContainer(PrefetchItemContainer.TaskType.UNPREFETCH,
                                        PrefetchItemContainer.ContainerType.PLAYLIST, guid);
                            }

                            try {
                                if (!home.prefetchService.isServiceConnected()) {
                                    home.prefetchService.bindService();
                                }
                                Logger.debug("#### Adding to Prefetch Helper");
                                if ((Boolean) home.pendingRequests.get(guid)) {
                                    // A prefetch is queued only if canDownloadNow allows it;
                                    // otherwise nothing is queued, but the entry is still removed
                                    // and the rename is reported as a success.
                                    if (home.canDownloadNow()) {
                                        home.prefetchService.startQueue();
                                        home.prefetchService.addContainer(toPrefetch);
                                    }
                                } else {
                                    // Unprefetch requests are queued without the download check.
                                    home.prefetchService.startQueue();
                                    home.prefetchService.addContainer(toPrefetch);
                                }
                            } catch (final SodaPrefetchServiceRuntimeException e) {
                                // Each catch reports the error and returns early, so
                                // pendingRequests keeps the guid, no rename toast appears, and the
                                // action is neither removed from the queue nor followed by a
                                // reload.
                                Logger.debug("Error while adding container");
                                SyncErrorNavigator.showPrefetchError(e);
                                return;
                            } catch (final SodaIllegalArgumentRuntimeException e) {
                                ErrorBroadcaster.sendErrorBroadcast(home, 4119, false);
                                return;
                            } catch (final SodaIllegalModeStateRuntimeException e) {
                                SyncErrorNavigator.showIllegalModeError(e);
                                return;
                            } catch (final SodaNetworkRuntimeException e) {
                                ErrorBroadcaster.sendErrorBroadcast(home, 4112, false);
                                return;
                            }
                        }
                        // The entry is dropped after handling so a later rename event for the same
                        // guid does not act on it again.
                        home.pendingRequests.remove(guid);
                        home.uiHandler.post(new PlaylistHomeRenamePlaylistSuccessToast(this));
                    } else {
                        // On failure the stored request is discarded without any prefetch call.
                        home.pendingRequests.remove(guid);
                        home.uiHandler.post(new PlaylistHomeRenamePlaylistFailedToast(this));
                    }
                    break;

                case DELETE:
                    // delete action
                    if (error == 0) {
                        home.uiHandler.post(new PlaylistHomeDeleteSuccessToast(this));
                    } else {
                        home.uiHandler.post(new PlaylistHomeDeleteFailedToast(this));
                    }
                    break;

                default:
                    // Other subtypes fall through to the shared cleanup below.
                    log.append("unexpected action sub type: " + playlistAction.getSubType());
                    break;
            }
        }

        // Removal and the reload post run after the switch for every completed action; the reload
        // itself is posted to the UI handler.
        home.actionQueue.remove(action);

        // refresh parent list
        home.uiHandler.post(new ReloadPlaylistsAfterActionTask(this));
    }

}
