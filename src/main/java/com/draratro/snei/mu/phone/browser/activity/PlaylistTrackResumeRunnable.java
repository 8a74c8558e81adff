/*
 * Skips one list refresh after a mode change. The first run after sModeChangeRequested is set
 * clears the flag and does nothing else. Later runs refresh the list loader.
 */
package com.draratro.snei.mu.phone.browser.activity;

class PlaylistTrackResumeRunnable
implements Runnable
{

	final ActivityMyLibraryPlaylistTrackHome trackHomeActivity;

	PlaylistTrackResumeRunnable(ActivityMyLibraryPlaylistTrackHome trackHomeActivity)
	{
		super();
		this.trackHomeActivity = trackHomeActivity;
	}

	public void run()
	{
		if(ActivityMyLibraryPlaylistTrackHome.sModeChangeRequested)
			ActivityMyLibraryPlaylistTrackHome.sModeChangeRequested = false;
		else
			trackHomeActivity.refreshListLoader();
	}
}
