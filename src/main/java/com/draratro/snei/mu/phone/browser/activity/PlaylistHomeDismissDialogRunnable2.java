package com.draratro.snei.mu.phone.browser.activity;

class PlaylistHomeDismissDialogRunnable2
implements Runnable
{

	final ActivityMyLibraryPlaylistHome homeActivity;

	PlaylistHomeDismissDialogRunnable2(ActivityMyLibraryPlaylistHome i)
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
