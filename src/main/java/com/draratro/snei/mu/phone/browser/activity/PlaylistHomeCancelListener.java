/*
 * Handles cancelling the dialog. Prefetch starts only when canDownloadNow allows it, and the
 * dialog is dismissed either way. No checkbox preference is saved here.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

class PlaylistHomeCancelListener
implements DialogInterface.OnCancelListener
{

	final ActivityMyLibraryPlaylistHome homeActivity;

	PlaylistHomeCancelListener(ActivityMyLibraryPlaylistHome homeActivity)
	{
		super();
		this.homeActivity = homeActivity;
	}

	public void onCancel(DialogInterface dialog)
	{
		if(homeActivity.canDownloadNow())
			homeActivity.startPrefetch();
		dialog.dismiss();
	}
}
