/*
 * Wraps a single call to the home activity's prepareOfflineDownload as a Runnable, checking
 * nothing first.
 */
package com.draratro.snei.mu.phone.browser.activity;

class PlaylistHomeUpdateRunnable
implements Runnable
{

	final ActivityMyLibraryPlaylistHome homeActivity;

	PlaylistHomeUpdateRunnable(ActivityMyLibraryPlaylistHome homeActivity)
	{
		super();
		this.homeActivity = homeActivity;
	}

	public void run()
	{
		homeActivity.prepareOfflineDownload();
	}
}
