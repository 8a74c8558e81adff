/*
 * Dismisses the home activity's progress dialog with no guard, so progressDialog must be set
 * before this runs.
 */
package com.draratro.snei.mu.phone.browser.activity;

class PlaylistHomeDismissDialogRunnable
implements Runnable
{

	final ActivityMyLibraryPlaylistHome homeActivity;

	PlaylistHomeDismissDialogRunnable(ActivityMyLibraryPlaylistHome homeActivity)
	{
		super();
		this.homeActivity = homeActivity;
	}

	public void run()
	{
		homeActivity.progressDialog.dismiss();
	}
}
