/*
 * Reacts to each processed item from the action queue. For playlist actions it picks a toast from
 * the sub type and status code; a successful rename whose guid is in home.downloadCache also
 * queues a prefetch or unprefetch of that playlist. Toasts and the list refresh are posted to
 * home.mainHandler as small Runnable classes, which reach the activity through this listener's
 * home field. After handling, the item is removed from home.actionQueue and a refresh is posted,
 * except when a prefetch error returns early.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionItem.ActionType;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue.OnProgressListener;
import com.draratro.snei.mu.middleware.soda.api.event.PlaylistActionItem;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalArgumentRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalModeStateRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer.ContainerType;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer.TaskType;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.util.ErrorBroadcaster;
import com.draratro.snei.mu.phone.util.SyncErrorNavigator;

import java.util.EnumSet;

class PlaylistActionProgressListener implements OnProgressListener {
    final ActivityHome home;

    PlaylistActionProgressListener(final ActivityHome home) {
        this.home = home;
    }

    @Override
    public EnumSet<ActionItem.ActionType> filterAction() {
        // Subscribing to every ActionType means non-playlist actions arrive too; they skip the
        // switch but are still removed and followed by a refresh.
        return EnumSet.allOf(ActionItem.ActionType.class);
    }

    @SuppressWarnings("incomplete-switch")
    @Override
    public void onActionProcessed(ActionItem item, int statusCode, int percentDownloaded) {
        // statusCode 0 is treated as success in every branch; percentDownloaded is not read.
        StringBuilder sb = new StringBuilder();
        if (item.getActionType() == ActionType.PLAYLIST) {
            PlaylistActionItem ui = (PlaylistActionItem) item;
            switch (ui.getSubType()) {
                case CREATE:
                    if (statusCode != 0) {
                        // A successful create posts nothing here; only a nonzero status posts the
                        // failure toast, and it goes through mainHandler so it is made on that
                        // handler's thread.
                        home.mainHandler.post(new CreatePlaylistFailedToast(this));
                    }
                    break;
                case RENAME:
                    String item_guid = ui.getGuid();
                    if (statusCode == 0) {
                        // Only guids recorded in downloadCache get prefetch work; any other rename
                        // goes straight to removal and the success toast.
                        if (home.downloadCache.containsKey(item_guid)) {
                            QriocityMusicApplication qriocityMusicApplication = (QriocityMusicApplication) home.getApplication();
                            home.prefetchHelper = qriocityMusicApplication
                                    .getPrefetchHelper();
                            PrefetchItemContainer container = null;
                            // The cached value must be a non-null Boolean, since it is cast and
                            // unboxed: true builds a PREFETCH container, false an UNPREFETCH one.
                            if ((Boolean) home.downloadCache.get(item_guid)) {
                                container = new PrefetchItemContainer(TaskType.PREFETCH,
                                        ContainerType.PLAYLIST, item_guid);
                            } else {
                                container = new PrefetchItemContainer(TaskType.UNPREFETCH,
                                        ContainerType.PLAYLIST, item_guid);
                            }
                            try {
                                // The helper is bound on demand before startQueue and addContainer
                                // are called.
                                if (!home.prefetchHelper.isServiceConnected()) {
                                    home.prefetchHelper.bindService();
                                }
                                Logger.debug("#### Adding to Prefetch Helper");
                                // Example: a guid mapped to true is queued only if
                                // home.checkWifiWarning() returns true, and otherwise nothing is
                                // queued but the success toast still follows. A guid mapped to
                                // false is queued without that check.
                                if ((Boolean) home.downloadCache.get(item_guid)) {
                                    if (home.checkWifiWarning()) {
                                        home.prefetchHelper.startQueue();
                                        home.prefetchHelper.addContainer(container);
                                    }
                                } else {
                                    home.prefetchHelper.startQueue();
                                    home.prefetchHelper.addContainer(container);
                                }
                            } catch (SodaPrefetchServiceRuntimeException e) {
                                // Each catch reports the error and returns at once. The guid then
                                // stays in downloadCache and no toast is posted; the item is not
                                // removed from actionQueue and no refresh is posted.
                                Logger.debug("Error while adding container");
                                SyncErrorNavigator.showPrefetchError(e);
                                return;
                            } catch (SodaIllegalArgumentRuntimeException e) {
                                ErrorBroadcaster.sendErrorBroadcast(home, 4119, false);
                                return;
                            } catch (SodaIllegalModeStateRuntimeException e) {
                                SyncErrorNavigator.showIllegalModeError(e);
                                return;
                            } catch (SodaNetworkRuntimeException e) {
                                ErrorBroadcaster.sendErrorBroadcast(home, 4112, false);
                                return;
                            }
                        }
                        // The guid is dropped after both success and failure, so each entry drives
                        // the result of only one rename.
                        home.downloadCache.remove(item_guid);
                        home.mainHandler.post(new RenamePlaylistSuccessToast(this));
                    } else {
                        home.downloadCache.remove(item_guid);
                        home.mainHandler.post(new RenamePlaylistFailedToast(this));
                    }
                    break;
                case DELETE:
                    if (statusCode == 0) {
                        home.mainHandler.post(new DeletePlaylistSuccessToast(this));
                    } else {
                        home.mainHandler.post(new DeletePlaylistFailedToast(this));
                    }
                    break;
                default:
                    sb.append("unexpected action sub type: " + ui.getSubType());
                    break;
            }
        }
        // Runs for every item that gets past the switch, whether it is a playlist action or not.
        home.actionQueue.remove(item);
        // Posted after any toast, so on this handler the toast runnable runs before the list
        // refresh.
        home.mainHandler.post(new RefreshAfterPlaylistAction(this));
    }
}
