/*
 * Hides the track screen's loading indicator with GONE, which also gives up its layout space.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;

import com.draratro.snei.mu.phone.R;

class PlaylistTrackHideLoadingRunnable
implements Runnable
{

	final ActivityMyLibraryPlaylistTrackHome trackHomeActivity;

	PlaylistTrackHideLoadingRunnable(ActivityMyLibraryPlaylistTrackHome trackHomeActivity)
	{
		super();
		this.trackHomeActivity = trackHomeActivity;
	}

	public void run()
	{
		View view = trackHomeActivity.findViewById(com.draratro.snei.mu.phone.R.id.loading_indicator);
		// The lookup result is not null-checked, so the current layout must contain
		// loading_indicator when this runs.
		view.setVisibility(View.GONE);
	}
}
