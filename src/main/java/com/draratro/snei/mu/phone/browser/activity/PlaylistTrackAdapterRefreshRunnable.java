/*
 * Refreshes the track screen's adapter when one exists; with a null adapter it does nothing.
 */
package com.draratro.snei.mu.phone.browser.activity;

class PlaylistTrackAdapterRefreshRunnable
implements Runnable
{

	final ActivityMyLibraryPlaylistTrackHome trackHomeActivity;

	PlaylistTrackAdapterRefreshRunnable(ActivityMyLibraryPlaylistTrackHome trackHomeActivity)
	{
		super();
		this.trackHomeActivity = trackHomeActivity;
	}

	public void run()
	{
	if(trackHomeActivity.trackAdapter != null)
		{
			// The count is reset before notifyDataSetChanged, so the redraw that call triggers
			// reads the reset count.
			trackHomeActivity.trackAdapter.resetListCount();
			trackHomeActivity.trackAdapter.notifyDataSetChanged();
		}
	}
}
