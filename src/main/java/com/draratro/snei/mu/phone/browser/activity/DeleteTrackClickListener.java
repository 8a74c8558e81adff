/*
 * Confirm handler for deleting a playlist: on click it builds a PlaylistDeleteActionItem from the
 * item's GUID and resets player state if that GUID is the one the track cursor manager currently
 * holds. It then clears cached playlist data, hands the action to the activity, drops matching
 * saved collection data from preferences, and swaps the list for the loading indicator while the
 * delete is pending.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;
import android.widget.ListView;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.PlaylistDeleteActionItem;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;
import com.draratro.snei.mu.phone.fw.appbase.ContentCache;
import com.draratro.snei.mu.phone.player.cache.TrackCursorManager;
import com.draratro.snei.mu.phone.player.util.PlayerSharedPreferenceUtil;

class DeleteTrackClickListener implements OnClickListener {
	final ActivityMyLibraryPlayListTrack activity;
	final PlaylistItem trackData;

	DeleteTrackClickListener(ActivityMyLibraryPlayListTrack activity, PlaylistItem trackData) {
		this.activity = activity;
		this.trackData = trackData;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ActionItem actionItem = new PlaylistDeleteActionItem(
				trackData.getGuid());
		final TrackCursorManager cursorManager = TrackCursorManager.getInstance(activity.getApplicationContext());
		// The player is updated only when the deleted GUID equals the cursor manager's current
		// GUID, and this is checked before the delete action is queued.
		if (trackData.getGuid().equals(cursorManager.currentGuid)) {
			activity.updatePlayerState(trackData);
		}

		ContentCache contentCache = ContentCache.getInstance(activity.getApplication());
		// Playlist caches are dropped before executeAction runs; a null cache instance is simply
		// skipped.
		if (contentCache != null) {
			contentCache.clearPlaylistCaches();
		}
		activity.executeAction(actionItem);
		PlayerSharedPreferenceUtil.deleteCollectionDataIfMatches(activity.getApplicationContext(),
				trackData.getGuid());

		// Shows the loading indicator and hides and disables the list; the first two views are
		// null-checked before their visibility changes.
		View loadingInd = activity.findViewById(R.id.loading_indicator);
		if (loadingInd != null) {
			loadingInd.setVisibility(View.VISIBLE);
		}
		View listView = activity.findViewById(R.id.listView);
		if (listView != null) {
			listView.setVisibility(View.GONE);
		}
		ListView lst = (ListView) activity.findViewById(R.id.listView);
		lst.setEnabled(false);
	}
}
