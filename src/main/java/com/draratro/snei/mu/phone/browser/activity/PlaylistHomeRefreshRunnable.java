package com.draratro.snei.mu.phone.browser.activity;

class PlaylistHomeRefreshRunnable
implements Runnable
{

	final ActivityMyLibraryPlaylistHome homeActivity;

	PlaylistHomeRefreshRunnable(ActivityMyLibraryPlaylistHome i)
	{
		super();
		homeActivity = i;
	}

	public void run()
	{
		// Runs toggleOfflineDownload on whatever thread executes this Runnable.
		homeActivity.toggleOfflineDownload();
	}
}
