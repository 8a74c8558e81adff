/*
 * Wraps a single call to the home activity's toggleOfflineDownload as a Runnable.
 */
package com.draratro.snei.mu.phone.browser.activity;

class PlaylistHomeRefreshRunnable
implements Runnable
{

	final ActivityMyLibraryPlaylistHome homeActivity;

	PlaylistHomeRefreshRunnable(ActivityMyLibraryPlaylistHome homeActivity)
	{
		super();
		this.homeActivity = homeActivity;
	}

	public void run()
	{
		homeActivity.toggleOfflineDownload();
	}
}
