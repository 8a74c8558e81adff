package com.draratro.snei.mu.phone.browser.activity;

class PlaylistHomeDismissDialogRunnable3
implements Runnable
{

	final ActivityMyLibraryPlaylistHome homeActivity;

	PlaylistHomeDismissDialogRunnable3(ActivityMyLibraryPlaylistHome i)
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
