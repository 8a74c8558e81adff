package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

class PlaylistHomeConfirmListener
implements android.content.DialogInterface.OnClickListener
{

	final ActivityMyLibraryPlaylistHome homeActivity;

	PlaylistHomeConfirmListener(ActivityMyLibraryPlaylistHome i)
	{
		super();
		homeActivity = i;
	}

	public void onClick(DialogInterface dialogi, int j)
	{
		// The checkbox choice is saved before prefetch, whatever the download check decides.
		homeActivity.headerView.saveCheckboxPreference();
		if(homeActivity.canDownloadNow())
			homeActivity.startPrefetch();
		dialogi.dismiss();
	}
}
