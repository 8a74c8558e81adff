/*
 * Confirms a playlist delete for the activity's selectedItem. It may switch playback to the
 * preview cover, clears playlist caches, queues a PlaylistDeleteActionItem and removes matching
 * saved collection data. Finally it posts ShowLoadingRunnable to swap the list for the loading
 * indicator.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

import com.draratro.snei.mu.middleware.soda.api.event.PlaylistDeleteActionItem;
import com.draratro.snei.mu.phone.fw.appbase.ContentCache;
import com.draratro.snei.mu.phone.player.cache.TrackCursorManager;
import com.draratro.snei.mu.phone.player.util.PlayerSharedPreferenceUtil;

class PlaylistDeleteClickListener implements DialogInterface.OnClickListener {
	final ActivityMyLibraryPlayList activity;

	PlaylistDeleteClickListener(ActivityMyLibraryPlayList activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		PlaylistDeleteActionItem action = new PlaylistDeleteActionItem(
				activity.selectedItem.getGuid());
		TrackCursorManager trackCursorMgr = TrackCursorManager
				.getInstance(activity.getApplicationContext());

		// If the playlist being deleted is the one the track cursor currently holds,
		// playPreviewCover runs before the delete request.
		if (activity.selectedItem.getGuid().equals(
				trackCursorMgr.currentGuid)) {
			activity.playPreviewCover(activity.selectedItem);
		}

		ContentCache contentCache = ContentCache.getInstance(activity.getApplication());
		// When no cache instance is returned, clearing is skipped and the delete still proceeds.
		if (contentCache != null) {
			contentCache.clearPlaylistCaches();
		}

		activity.queueAction(action);
		PlayerSharedPreferenceUtil
				.deleteCollectionDataIfMatches(
						activity.getApplicationContext(),
						activity.selectedItem.getGuid());
		// ShowLoadingRunnable reaches the activity through this listener's activity field.
		activity.runOnUiThread(new ShowLoadingRunnable(this));

	}
}
