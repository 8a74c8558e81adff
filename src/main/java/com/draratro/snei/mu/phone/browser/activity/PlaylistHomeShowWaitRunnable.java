/*
 * Shows the home activity's progress dialog with the PLEASE_WAIT_TXT string resource, packaged as
 * a Runnable.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.R;

class PlaylistHomeShowWaitRunnable
implements Runnable
{

	final ActivityMyLibraryPlaylistHome homeActivity;

	PlaylistHomeShowWaitRunnable(ActivityMyLibraryPlaylistHome homeActivity)
	{
		super();
		this.homeActivity = homeActivity;
	}

	public void run()
	{
		homeActivity.showProgressDialog(com.draratro.snei.mu.phone.R.string.PLEASE_WAIT_TXT);
	}
}
