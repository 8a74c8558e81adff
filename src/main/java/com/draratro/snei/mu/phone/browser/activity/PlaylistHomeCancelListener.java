package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

class PlaylistHomeCancelListener
implements DialogInterface.OnCancelListener
{

	final ActivityMyLibraryPlaylistHome homeActivity;

	PlaylistHomeCancelListener(ActivityMyLibraryPlaylistHome i)
	{
		super();
		homeActivity = i;
	}

	public void onCancel(DialogInterface dialogi)
	{
		// Cancelling still starts prefetching when allowed, then closes the dialog.
		if(homeActivity.canDownloadNow())
			homeActivity.startPrefetch();
		dialogi.dismiss();
	}
}
