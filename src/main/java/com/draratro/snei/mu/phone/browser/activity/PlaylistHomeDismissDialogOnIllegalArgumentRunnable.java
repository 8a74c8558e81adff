/*
 * Dismisses the home activity's progress dialog without a null or showing check, so progressDialog
 * must already exist when this runs.
 */
package com.draratro.snei.mu.phone.browser.activity;

class PlaylistHomeDismissDialogOnIllegalArgumentRunnable
implements Runnable
{

	final ActivityMyLibraryPlaylistHome homeActivity;

	PlaylistHomeDismissDialogOnIllegalArgumentRunnable(ActivityMyLibraryPlaylistHome i)
	{
		super();
		homeActivity = i;
	}

	public void run()
	{
		homeActivity.progressDialog.dismiss();
	}
}
