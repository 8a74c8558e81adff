/*
 * Dismisses the home activity's progress dialog directly; progressDialog must be non-null at run
 * time, as nothing is checked first.
 */
package com.draratro.snei.mu.phone.browser.activity;

class PlaylistHomeDismissDialogOnIllegalModeRunnable
implements Runnable
{

	final ActivityMyLibraryPlaylistHome homeActivity;

	PlaylistHomeDismissDialogOnIllegalModeRunnable(ActivityMyLibraryPlaylistHome i)
	{
		super();
		homeActivity = i;
	}

	public void run()
	{
		homeActivity.progressDialog.dismiss();
	}
}
