/*
 * Turns action-queue results for the playlist track screen into user feedback. It accepts every
 * action type and acts only on PlaylistActionItem results, branching on the subtype. Failed track
 * removals, renames and deletes post toasts to the activity's uiHandler. A failed move shows an
 * error dialog. A successful rename may queue a prefetch or unprefetch for the playlist. Each
 * handled action is then removed from actionQueue, and a list refresh is posted.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionItem.ActionType;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.middleware.soda.api.event.PlaylistActionItem;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalArgumentRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalModeStateRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.util.ErrorBroadcaster;
import com.draratro.snei.mu.phone.util.SyncErrorNavigator;

import java.util.EnumSet;

class PlaylistActionListener implements ActionQueue.OnProgressListener {
	final ActivityMyLibraryPlaylistTrackHome home;

	PlaylistActionListener(
			ActivityMyLibraryPlaylistTrackHome activityMyLibraryPlaylistTrackHome) {
		super();
		this.home = activityMyLibraryPlaylistTrackHome;
	}

	@Override
	public EnumSet<ActionType> filterAction() {
		// Every type is requested; the instanceof test in onActionProcessed does the real
		// filtering.
		return EnumSet.allOf(ActionType.class);
	}

	@Override
	public void onActionProcessed(ActionItem action, int count,
			int successCount) {
		// Only PlaylistActionItem actions are handled here; any other action is ignored.
		if (!(action instanceof PlaylistActionItem)) {
			return;
		}
		PlaylistActionItem cba = (PlaylistActionItem) action;

		// The activity's data object is cast to PlaylistItem, and its name is what the failure
		// toasts display.
		PlaylistItem trackItem = (PlaylistItem) home.getDataObject();

		// a zero result means the action succeeded
		switch (cba.getSubType()) {
		case TRACK_REMOVE:
			if (count != 0) {
				home.uiHandler.post(new ShowRemoveTrackFailedToast(this,
						trackItem));

			}
			break;
		case TRACK_MOVE:
			if (count != 0) {
				home.showErrorDialog();
			}

			break;
		case RENAME:
			String guid = cba.getGuid();
			if (count == 0) {
				// check if guid is in a pending prefetch list
				if (home.pendingActions.containsKey(guid)) {
					QriocityMusicApplication app = (QriocityMusicApplication) home
							.getApplication();
					home.prefetchHelper = app.getPrefetchHelper();
					PrefetchItemContainer pfc;
					// A true map value selects a prefetch of the renamed playlist, and false
					// selects an unprefetch.
					if (home.pendingActions.get(guid)) {
						pfc = new PrefetchItemContainer(
								PrefetchItemContainer.TaskType.PREFETCH,
								PrefetchItemContainer.ContainerType.PLAYLIST,
								guid);
					} else {
						pfc = new PrefetchItemContainer(
								PrefetchItemContainer.TaskType.UNPREFETCH,
								PrefetchItemContainer.ContainerType.PLAYLIST,
								guid);
					}
					try {
						// The service is bound before startQueue and addContainer are called.
						if (!home.prefetchHelper.isServiceConnected()) {
							home.prefetchHelper.bindService();
						}
						Logger.debug("#### Adding to Prefetch Helper");

						// An unprefetch is queued whatever the network state, but a prefetch is
						// skipped silently when the network is not allowed, and the rename still
						// reports success.
						if (home.pendingActions.get(guid)) {
							// only add if network is allowed
							if (home.isNetworkAllowed()) {
								home.prefetchHelper.startQueue();
								home.prefetchHelper.addContainer(pfc);
							}
						} else {
							home.prefetchHelper.startQueue();
							home.prefetchHelper.addContainer(pfc);

						}

					} catch (SodaPrefetchServiceRuntimeException e) {
						Logger.debug("Error while adding container");
						SyncErrorNavigator.showPrefetchError(e);
						// Each catch returns early. The guid stays in pendingActions, no success
						// toast appears, and the action is neither removed from actionQueue nor
						// followed by a refresh.
						return;
					} catch (SodaIllegalArgumentRuntimeException e) {
						ErrorBroadcaster.sendErrorBroadcast(home,
								4119, false);
						return;
					} catch (SodaIllegalModeStateRuntimeException e) {
						SyncErrorNavigator.showIllegalModeError(e);
						return;
					} catch (SodaNetworkRuntimeException e) {
						ErrorBroadcaster.sendErrorBroadcast(home,
								4112, false);
						return;
					}
				}
				// Reached when the guid had no pending entry or its container was handled without
				// error.
				home.pendingActions.remove(guid);
				home.uiHandler.post(new ShowRenameSuccessToast(this));
			} else {
				home.uiHandler.post(new ShowRenameFailedToast(this, trackItem));

			}
			break;
		case DELETE:
			if (count == 0) {
				home.uiHandler.post(new ShowDeleteSuccessAndExit(this));

			} else {
				home.uiHandler.post(new ShowDeleteFailedToast(this, trackItem));
			}
			break;

		default:
			break;
		}
		// Removal and refresh run for every subtype, including those the switch ignores.
		home.actionQueue.remove(action);
		home.uiHandler.post(new RefreshPlaylistRunnable(this));
	}
}
