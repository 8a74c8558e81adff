/*
 * Opens the playlist selection through the host listener's activity, first giving that activity's
 * playlistFetcher the application context; the host must already hold its activity.
 */
package com.draratro.snei.mu.phone.browser.activity;

class BrowseBaseLoadRunnable
implements Runnable
{

	final BrowseCreatePlaylistListener browseActivityHost;

	BrowseBaseLoadRunnable(BrowseCreatePlaylistListener browseActivityHost)
	{
		super();
		this.browseActivityHost = browseActivityHost;
	}

	/**
	 * The fetcher gets the application context before it is shown.
	 */
	public void run()
	{
		browseActivityHost.activity.playlistFetcher.setContext(browseActivityHost.activity.getApplicationContext());
		browseActivityHost.activity.playlistFetcher.showPlaylistSelection();
	}
}
