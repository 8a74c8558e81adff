/*
 * Ignores every click, whatever the button index; the activity reference it stores is never read.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

class PlaylistTrackNoOpClickListener
implements android.content.DialogInterface.OnClickListener
{

	final ActivityMyLibraryPlaylistTrackHome trackHomeActivity;

	PlaylistTrackNoOpClickListener(ActivityMyLibraryPlaylistTrackHome trackHomeActivity)
	{
		super();
		this.trackHomeActivity = trackHomeActivity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
	}
}
