/*
 * Closes the track screen's progress dialog if it is showing. Then, when the adapter, playlist
 * item and prefetch container are all present, it passes the container's itemName and maxItems to
 * updateDownloadStatus with a final argument of 0 and redraws the list.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;

class PlaylistTrackPrefetchAddRunnable implements Runnable {
	final PlaylistItem playlistItem;
	final PrefetchItemContainer prefetchContainer;
	final ActivityMyLibraryPlaylistTrackHome trackHomeActivity;

	PlaylistTrackPrefetchAddRunnable(final ActivityMyLibraryPlaylistTrackHome trackHomeActivity,
			final PlaylistItem playlistItem, final PrefetchItemContainer prefetchContainer) {
		this.trackHomeActivity = trackHomeActivity;
		this.playlistItem = playlistItem;
		this.prefetchContainer = prefetchContainer;
	}

	public void run() {
		if (trackHomeActivity.progressDialog != null
				&& trackHomeActivity.progressDialog.isShowing()) {
			trackHomeActivity.progressDialog.dismiss();
		}
		if (trackHomeActivity.trackAdapter != null && playlistItem != null && prefetchContainer != null) {
			trackHomeActivity.trackAdapter.updateDownloadStatus(playlistItem,
					prefetchContainer.itemName, prefetchContainer.maxItems, 0);
			// Only reached when the update ran, so a missing input leaves the list as it was.
			trackHomeActivity.trackAdapter.notifyDataSetChanged();
		}
	}
}
