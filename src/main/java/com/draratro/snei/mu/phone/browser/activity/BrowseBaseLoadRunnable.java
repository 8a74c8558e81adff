package com.draratro.snei.mu.phone.browser.activity;

class BrowseBaseLoadRunnable
implements Runnable
{

	final BrowseCreatePlaylistListener browseActivityHost;

	BrowseBaseLoadRunnable(BrowseCreatePlaylistListener browsecreateplaylistlistener)
	{
		super();
		browseActivityHost = browsecreateplaylistlistener;
	}

	/**
	 * base must be an ActivityBrowseBase; the fetcher gets the application context before
	 * fetching.
	 */
	public void run()
	{
		((ActivityBrowseBase)browseActivityHost.base).playlistFetcher.setContext(browseActivityHost.base.getApplicationContext());
		((ActivityBrowseBase)browseActivityHost.base).playlistFetcher.fetch();
	}
}
