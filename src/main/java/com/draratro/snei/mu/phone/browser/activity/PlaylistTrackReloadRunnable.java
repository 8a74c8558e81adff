package com.draratro.snei.mu.phone.browser.activity;

class PlaylistTrackReloadRunnable
implements Runnable
{

	final ActivityMyLibraryPlaylistTrackHome trackHomeActivity;

	PlaylistTrackReloadRunnable(ActivityMyLibraryPlaylistTrackHome i)
	{
		super();
		trackHomeActivity = i;
	}

	public void run()
	{
		trackHomeActivity.loadSlideAnimations();
		// Cleared after loadSlideAnimations; if that throws, isPrefetching stays true.
		trackHomeActivity.isPrefetching = false;
	}
}
