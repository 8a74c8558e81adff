/*
 * Handles the dialog's confirm button. It saves the warning dialog's checkbox preference, starts
 * prefetch only when canDownloadNow returns true, then dismisses the dialog whatever that check
 * decided.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

class PlaylistHomeConfirmListener
implements android.content.DialogInterface.OnClickListener
{

	final ActivityMyLibraryPlaylistHome homeActivity;

	PlaylistHomeConfirmListener(ActivityMyLibraryPlaylistHome homeActivity)
	{
		super();
		this.homeActivity = homeActivity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		// The checkbox choice is saved before prefetch, whatever the download check decides.
		homeActivity.sdCardWarningDialog.saveCheckboxPreference();
		if(homeActivity.canDownloadNow())
			homeActivity.startPrefetch();
		dialog.dismiss();
	}
}
