/*
 * Reloads the track screen's list loader, then marks the screen as no longer prefetching.
 */
package com.draratro.snei.mu.phone.browser.activity;

class PlaylistTrackReloadRunnable
implements Runnable
{

	final ActivityMyLibraryPlaylistTrackHome trackHomeActivity;

	PlaylistTrackReloadRunnable(ActivityMyLibraryPlaylistTrackHome trackHomeActivity)
	{
		super();
		this.trackHomeActivity = trackHomeActivity;
	}

	public void run()
	{
		trackHomeActivity.refreshListLoader();
		// Cleared after refreshListLoader; if that throws, isPrefetching stays true.
		trackHomeActivity.isPrefetching = false;
	}
}
