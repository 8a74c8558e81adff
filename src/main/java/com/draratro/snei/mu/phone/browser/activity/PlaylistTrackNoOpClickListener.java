package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

/**
 * Empty click handler: a click has no effect beyond the dialog's own handling.
 */
class PlaylistTrackNoOpClickListener
implements android.content.DialogInterface.OnClickListener
{

	final ActivityMyLibraryPlaylistTrackHome trackHomeActivity;

	PlaylistTrackNoOpClickListener(ActivityMyLibraryPlaylistTrackHome i)
	{
		super();
		trackHomeActivity = i;
	}

	public void onClick(DialogInterface dialogi, int j)
	{
	}
}
