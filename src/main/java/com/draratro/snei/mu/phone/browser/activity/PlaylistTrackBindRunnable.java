package com.draratro.snei.mu.phone.browser.activity;

class PlaylistTrackBindRunnable
implements Runnable
{

	final ActivityMyLibraryPlaylistTrackHome trackHomeActivity;

	PlaylistTrackBindRunnable(ActivityMyLibraryPlaylistTrackHome i)
	{
		super();
		trackHomeActivity = i;
	}

	public void run()
	{
		// No loader means nothing happens; the isDataReady result is discarded.
		if(trackHomeActivity.listLoader != null)
			trackHomeActivity.listLoader.isDataReady();
	}
}
