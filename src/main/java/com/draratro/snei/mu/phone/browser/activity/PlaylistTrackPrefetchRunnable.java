/*
 * Passes a prefetch progress update for one playlist item to the track screen's adapter. It does
 * nothing if either the adapter or the item is missing.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;

class PlaylistTrackPrefetchRunnable
implements Runnable
{

	final ActivityMyLibraryPlaylistTrackHome trackHomeActivity;
	final PlaylistItem playlistItem;
	final PrefetchItemContainer prefetchContainer;

	PlaylistTrackPrefetchRunnable(ActivityMyLibraryPlaylistTrackHome trackHomeActivity, PlaylistItem playlistItem, PrefetchItemContainer prefetchContainer)
	{
		super();
		this.trackHomeActivity = trackHomeActivity;
		this.playlistItem = playlistItem;
		this.prefetchContainer = prefetchContainer;
	}

	public void run()
	{
		// Only the adapter and item are checked; prefetchContainer goes through as given, even
		// when null.
		if(trackHomeActivity.trackAdapter != null && playlistItem != null)
			trackHomeActivity.trackAdapter.updatePlaylistProgress(playlistItem, prefetchContainer);
	}
}
