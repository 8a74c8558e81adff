package com.draratro.snei.mu.phone.browser.activity;

class PlaylistHomeDismissDialogRunnable4
implements Runnable
{

	final ActivityMyLibraryPlaylistHome homeActivity;

	PlaylistHomeDismissDialogRunnable4(ActivityMyLibraryPlaylistHome i)
	{
		super();
		homeActivity = i;
	}

	public void run()
	{
		// Assumes progressDialog is non-null; no isShowing check is made here.
		homeActivity.progressDialog.dismiss();
	}
}
