/*
 * Adds a track, album or playlist, named by the controller's guid, to a chosen playlist after
 * checking that playlist's prefetch state. doInBackground looks up the status and stores it on the
 * item. onPostExecute then either shows an error, when a prefetch, unprefetch or update is
 * running, or clears playlist caches and hands an add action to the controller. It then logs one
 * analytics event, picked from static source flags on PlaylistSelectionDialog that this task
 * partly resets. The controller's groupId and guid must be set before execute.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.os.AsyncTask;

import com.draratro.snei.mu.middleware.soda.api.event.PlaylistAddActionItem;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchStatus;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;
import com.draratro.snei.mu.phone.fw.appbase.ContentCache;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;
import com.draratro.snei.mu.phone.util.OfflineCacheCheckUtil;

/**
 * Takes the target playlist as input and returns its prefetch status. As with any AsyncTask, each
 * instance can be executed only once.
 */
class PlaylistAddTask extends AsyncTask<PlaylistItem, Void, PrefetchUtil.PrefetchStatus> {
    /**
     * The dialog that launched this task. Its context, groupId and guid are read on the UI thread
     * in onPostExecute.
     */
    final PlaylistSelectionDialog controller;

    /**
     * Set on the worker thread and read in onPostExecute. AsyncTask makes writes in doInBackground
     * visible to onPostExecute.
     */
    PlaylistItem item = null;

    PlaylistAddTask(final PlaylistSelectionDialog controller) {
        super();
        this.controller = controller;
    }

    @Override
    protected PrefetchUtil.PrefetchStatus doInBackground(PlaylistItem... items) {
        // Only the first argument is used, and executing with no items throws
        // ArrayIndexOutOfBoundsException here.
        this.item = items[0];
        // Runs on a worker thread, so the lookup does not block the UI. It uses the controller's
        // context and the playlist's guid.
        final PrefetchStatus prefetchStatus = OfflineCacheCheckUtil.getPlaylistPrefetchStatus(controller.context,
                item.getGuid());
        // The status is also written onto the item, so anyone holding the same object sees it.
        item.setPrefetchStatus(prefetchStatus);
        return prefetchStatus;
    }

    @Override
    protected void onPostExecute(PrefetchUtil.PrefetchStatus prefetchStatus) {
        super.onPostExecute(prefetchStatus);

        // Built before the status check, but used only when groupId is 2, 3 or 4.
        final PlaylistAddActionItem action = new PlaylistAddActionItem(item.getGuid());

        // prefetchStatus must be non-null, since equals is called on it. Any of these three
        // running states blocks the add: an error is shown, the dialog closes, and no analytics
        // event is sent.
        if (prefetchStatus.equals(PrefetchStatus.IN_PROGRESS_PREFETCH)
                || prefetchStatus.equals(PrefetchStatus.IN_PROGRESS_UNPREFETCH)
                || prefetchStatus.equals(PrefetchStatus.IN_PROGRESS_UPDATE)) {
            controller.showPlaylistError(item);
            controller.dismissDialog();
        } else {
            // Both texts fill the resource's format placeholders with the playlist name and are
            // stored on the controller before runAddAction is called.
            controller.addSuccessMessage = String.format(controller.context.getString(R.string.ADD_TO_PLAYLIST_SUCCESS_TXT), item.getName());
            controller.addFailMessage = String.format(controller.context.getString(R.string.ADD_TO_PLAYLIST_FAILED_TXT), item.getName());

            Logger.debug("mItemCountVar="+controller.groupId, this);

            // groupId selects what guid names: 2 is a track, 3 an album, 4 a playlist. Any other
            // value builds and runs nothing and clears no cache, yet still reaches the analytics
            // below.
            if(controller.groupId==2) {
                Logger.debug("ADD_TRACK to PLAYLIST: track="+controller.guid, this);
                // For a track the action carries the track guid. The album and playlist branches
                // differ only in which add method they call.
                action.addTrack(controller.guid);
                final QriocityMusicApplication application = (QriocityMusicApplication)controller.context.getApplicationContext();
                final ContentCache cache = ContentCache.getInstance(application);
                // Playlist caches are cleared before the add runs. When getInstance returns null,
                // the add still goes ahead.
                if (cache != null) {
                    cache.clearPlaylistCaches();
                }
                controller.runAddAction(action);
            } else if(controller.groupId==3){
                Logger.debug("ADD ALBUM to PLAYLIST: album="+controller.guid, this);
                action.addAlbum(controller.guid);
                final QriocityMusicApplication application = (QriocityMusicApplication)controller.context.getApplicationContext();
                final ContentCache cache = ContentCache.getInstance(application);
                if (cache != null) {
                    cache.clearPlaylistCaches();
                }
                controller.runAddAction(action);
            } else if(controller.groupId==4){
                android.util.Log.d("ADD_TRACK", "Adding Playlist");
                action.addPlaylist(controller.guid);
                final QriocityMusicApplication application = (QriocityMusicApplication)controller.context.getApplicationContext();
                final ContentCache cache = ContentCache.getInstance(application);
                if (cache != null) {
                    cache.clearPlaylistCaches();
                }
                controller.runAddAction(action);
            }
            
		 	// Analytics
		 	if(PlaylistSelectionDialog.fromPlayer){
		 		// The event source comes from static flags on PlaylistSelectionDialog. They are
		 		// checked in order: player, then track selection, then the remaining source
		 		// flags. Each branch clears the source flag it used so the next add is not counted
		 		// under the same source.
		 		if(PlaylistSelectionDialog.channelPlayerMode){
		 			// Each event goes to AnalyticsTracker, to AnalyticsHelper.tracker when one
		 			// exists, and to the debug log. The label joins HOME_SCREEN and text with no
		 			// space, so text "Top" gives "HOME_SCREENTop".
		 			AnalyticsTracker.trackEvent(controller.context, "ADD_TO_PLAYLIST_FROM_CHANNEL_PLAYER", "ADD_TO_PL", "HOME_SCREEN"+PlaylistSelectionDialog.text, 0, true, null, 0);
	    			EventPayload payload = new EventPayload();
	    			payload.setCategory("ADD_TO_PLAYLIST_FROM_CHANNEL_PLAYER");
	    			payload.setLabel("HOME_SCREEN"+PlaylistSelectionDialog.text);
	    			payload.setDeviceType("MOBILE");
	    			if (AnalyticsHelper.tracker != null)
	    				AnalyticsHelper.tracker.log("ADD_TO_PL", payload);
	    			Logger.debug("Event Action: ADD_TO_PL Event Category: ADD_TO_PLAYLIST_FROM_CHANNEL_PLAYER Event Label: HOME_SCREEN"+PlaylistSelectionDialog.text);
		 		}else if(PlaylistSelectionDialog.cloudPlayerMode){
		 			AnalyticsTracker.trackEvent(controller.context, "ADD_TO_PLAYLIST_FROM_CLOUD_PLAYER", "ADD_TO_PL", "HOME_SCREEN"+PlaylistSelectionDialog.text, 0, true, null, 0);
	    			EventPayload payload = new EventPayload();
	    			payload.setCategory("ADD_TO_PLAYLIST_FROM_CLOUD_PLAYER");
	    			payload.setLabel("HOME_SCREEN"+PlaylistSelectionDialog.text);
	    			payload.setDeviceType("MOBILE");
	    			if (AnalyticsHelper.tracker != null)
	    				AnalyticsHelper.tracker.log("ADD_TO_PL", payload);
	    			Logger.debug("Event Action: ADD_TO_PL Event Category: ADD_TO_PLAYLIST_FROM_CLOUD_PLAYER Event Label: HOME_SCREEN"+PlaylistSelectionDialog.text);
		 		}else if(!PlaylistSelectionDialog.cloudPlayerMode){
		 			// Reached when neither player mode flag is set. It sends the same cloud player
		 			// category as the branch above, so every player add reports one of two
		 			// categories.
		 			AnalyticsTracker.trackEvent(controller.context, "ADD_TO_PLAYLIST_FROM_CLOUD_PLAYER", "ADD_TO_PL", "HOME_SCREEN"+PlaylistSelectionDialog.text, 0, true, null, 0);
	    			EventPayload payload = new EventPayload();
	    			payload.setCategory("ADD_TO_PLAYLIST_FROM_CLOUD_PLAYER");
	    			payload.setLabel("HOME_SCREEN"+PlaylistSelectionDialog.text);
	    			payload.setDeviceType("MOBILE");
	    			if (AnalyticsHelper.tracker != null)
	    				AnalyticsHelper.tracker.log("ADD_TO_PL", payload);
	    			Logger.debug("Event Action: ADD_TO_PL Event Category: ADD_TO_PLAYLIST_FROM_CLOUD_PLAYER Event Label: HOME_SCREEN"+PlaylistSelectionDialog.text);
		 		}
		 		// Only fromPlayer is reset here. channelPlayerMode and cloudPlayerMode keep
		 		// their values for later adds.
		 		PlaylistSelectionDialog.fromPlayer = false;
	 		} else if(PlaylistSelectionDialog.trackSelected){
	 			// The four source flags are tested in a fixed order: global top, new release, YML,
	 			// then library, and the first one set wins. If none is set, no event is sent.
	 			// trackSelected itself is never reset here.
	 			if(PlaylistSelectionDialog.fromGlobalTop){
	 				// The label is "HOME_SCREEN" directly followed by the source item's name, e.g.
	 				// "Hits" gives "HOME_SCREENHits". mediaItem must be non-null in every branch
	 				// that uses it.
	 				AnalyticsTracker.trackEvent(controller.context, "ADD_TO_PLAYLIST_FROM_GLOBAL_TOP", "ADD_TO_PL", "HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName(), 0, true, null, 0);
	    			EventPayload payload = new EventPayload();
	    			payload.setCategory("ADD_TO_PLAYLIST_FROM_GLOBAL_TOP");
	    			payload.setLabel("HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName());
	    			payload.setDeviceType("MOBILE");
	    			if (AnalyticsHelper.tracker != null)
	    				AnalyticsHelper.tracker.log("ADD_TO_PL", payload);
	    			Logger.debug("Event Action: ADD_TO_PL Event Category: ADD_TO_PLAYLIST_FROM_GLOBAL_TOP Event Label: HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName());
	    			// Only this flag is cleared. Any other source flag still set stays set and
	    			// decides a later add.
	    			PlaylistSelectionDialog.fromGlobalTop = false;
	 			} else if(PlaylistSelectionDialog.fromNewRelease){
	 				AnalyticsTracker.trackEvent(controller.context, "ADD_TO_PLAYLIST_FROM_NEW_RELEASE", "ADD_TO_PL", "HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName(), 0, true, null, 0);
	    			EventPayload payload = new EventPayload();
	    			payload.setCategory("ADD_TO_PLAYLIST_FROM_NEW_RELEASE");
	    			payload.setLabel("HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName());
	    			payload.setDeviceType("MOBILE");
	    			if (AnalyticsHelper.tracker != null)
	    				AnalyticsHelper.tracker.log("ADD_TO_PL", payload);
	    			Logger.debug("Event Action: ADD_TO_PL Event Category: ADD_TO_PLAYLIST_FROM_NEW_RELEASE Event Label: HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName());
	    			PlaylistSelectionDialog.fromNewRelease = false;
	 			} else if(PlaylistSelectionDialog.fromYml){
	 				AnalyticsTracker.trackEvent(controller.context, "ADD_TO_PLAYLIST_FROM_YML", "ADD_TO_PL", "HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName(), 0, true, null, 0);
	    			EventPayload payload = new EventPayload();
	    			payload.setCategory("ADD_TO_PLAYLIST_FROM_YML");
	    			payload.setLabel("HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName());
	    			payload.setDeviceType("MOBILE");
	    			if (AnalyticsHelper.tracker != null)
	    				AnalyticsHelper.tracker.log("ADD_TO_PL", payload);
	    			Logger.debug("Event Action: ADD_TO_PL Event Category: ADD_TO_PLAYLIST_FROM_YML Event Label: HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName());
	    			PlaylistSelectionDialog.fromYml = false;
	 			} else if(PlaylistSelectionDialog.fromMyLibrary){
	 				// With a track selected, a library add is reported as a track add. The other
	 				// branch reports it as an album add.
	 				AnalyticsTracker.trackEvent(controller.context, "ADD_TRACK_TO_PLAYLIST_FROM_MY_LIBRARY", "ADD_TO_PL", "HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName(), 0, true, null, 0);
	    			EventPayload payload = new EventPayload();
	    			payload.setCategory("ADD_TRACK_TO_PLAYLIST_FROM_MY_LIBRARY");
	    			payload.setLabel("HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName());
	    			payload.setDeviceType("MOBILE");
	    			if (AnalyticsHelper.tracker != null)
	    				AnalyticsHelper.tracker.log("ADD_TO_PL", payload);
	    			Logger.debug("Event Action: ADD_TO_PL Event Category: ADD_TRACK_TO_PLAYLIST_FROM_MY_LIBRARY Event Label: HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName());
	    			PlaylistSelectionDialog.fromMyLibrary = false;
	 			}
	 		}else {
	 			// With no player source and no selected track, the same four flags are tried in
	 			// the same order and send the same categories as above, except in the library
	 			// case.
	 			if(PlaylistSelectionDialog.fromGlobalTop){
	 				AnalyticsTracker.trackEvent(controller.context, "ADD_TO_PLAYLIST_FROM_GLOBAL_TOP", "ADD_TO_PL", "HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName(), 0, true, null, 0);
	    			EventPayload payload = new EventPayload();
	    			payload.setCategory("ADD_TO_PLAYLIST_FROM_GLOBAL_TOP");
	    			payload.setLabel("HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName());
	    			payload.setDeviceType("MOBILE");
	    			if (AnalyticsHelper.tracker != null)
	    				AnalyticsHelper.tracker.log("ADD_TO_PL", payload);
	    			Logger.debug("Event Action: ADD_TO_PL Event Category: ADD_TO_PLAYLIST_FROM_GLOBAL_TOP Event Label: HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName());
	    			PlaylistSelectionDialog.fromGlobalTop = false;
	 			} else if(PlaylistSelectionDialog.fromNewRelease){
	 				AnalyticsTracker.trackEvent(controller.context, "ADD_TO_PLAYLIST_FROM_NEW_RELEASE", "ADD_TO_PL", "HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName(), 0, true, null, 0);
	    			EventPayload payload = new EventPayload();
	    			payload.setCategory("ADD_TO_PLAYLIST_FROM_NEW_RELEASE");
	    			payload.setLabel("HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName());
	    			payload.setDeviceType("MOBILE");
	    			if (AnalyticsHelper.tracker != null)
	    				AnalyticsHelper.tracker.log("ADD_TO_PL", payload);
	    			Logger.debug("Event Action: ADD_TO_PL Event Category: ADD_TO_PLAYLIST_FROM_NEW_RELEASE Event Label: HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName());
	    			PlaylistSelectionDialog.fromNewRelease = false;
	 			} else if(PlaylistSelectionDialog.fromYml){
	 				AnalyticsTracker.trackEvent(controller.context, "ADD_TO_PLAYLIST_FROM_YML", "ADD_TO_PL", "HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName(), 0, true, null, 0);
	    			EventPayload payload = new EventPayload();
	    			payload.setCategory("ADD_TO_PLAYLIST_FROM_YML");
	    			payload.setLabel("HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName());
	    			payload.setDeviceType("MOBILE");
	    			if (AnalyticsHelper.tracker != null)
	    				AnalyticsHelper.tracker.log("ADD_TO_PL", payload);
	    			Logger.debug("Event Action: ADD_TO_PL Event Category: ADD_TO_PLAYLIST_FROM_YML Event Label: HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName());
	    			PlaylistSelectionDialog.fromYml = false;
	 			} else if(PlaylistSelectionDialog.fromMyLibrary){
	 				AnalyticsTracker.trackEvent(controller.context, "ADD_ALBUM_TO_PLAYLIST_FROM_MY_LIBRARY", "ADD_TO_PL", "HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName(), 0, true, null, 0);
	    			EventPayload payload = new EventPayload();
	    			payload.setCategory("ADD_ALBUM_TO_PLAYLIST_FROM_MY_LIBRARY");
	    			payload.setLabel("HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName());
	    			payload.setDeviceType("MOBILE");
	    			if (AnalyticsHelper.tracker != null)
	    				AnalyticsHelper.tracker.log("ADD_TO_PL", payload);
	    			Logger.debug("Event Action: ADD_TO_PL Event Category: ADD_ALBUM_TO_PLAYLIST_FROM_MY_LIBRARY Event Label: HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName());
	    			PlaylistSelectionDialog.fromMyLibrary = false;
	 			}
	 		}
        }
    }
}
