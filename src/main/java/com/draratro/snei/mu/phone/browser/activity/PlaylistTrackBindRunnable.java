package com.draratro.snei.mu.phone.browser.activity;

class PlaylistTrackBindRunnable
implements Runnable
{

	final ActivityMyLibraryPlaylistTrackHome trackHomeActivity;

	PlaylistTrackBindRunnable(ActivityMyLibraryPlaylistTrackHome trackHomeActivity)
	{
		super();
		this.trackHomeActivity = trackHomeActivity;
	}

	public void run()
	{
		// No loader means nothing happens; otherwise the loader's results are bound to its adapter.
		if(trackHomeActivity.listLoader != null)
			trackHomeActivity.listLoader.onResultReady();
	}
}
