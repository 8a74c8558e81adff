/*
 * Routes a choice from the home activity's dialog by item index. Index 0 does nothing and 1 loads
 * the playlist information. Index 2 opens the delete dialog, and any other index opens the rename
 * dialog. For index 2 and for any other index, a subscription type equal to noneType starts
 * HandleErrorActivity with an error-dialog intent instead of that dialog.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;

class PlaylistHomeErrorDialogListener
implements DialogInterface.OnClickListener
{

	final ActivityMyLibraryPlaylistHome homeActivity;

	PlaylistHomeErrorDialogListener(ActivityMyLibraryPlaylistHome homeActivity)
	{
		super();
		this.homeActivity = homeActivity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		// Index 2 breaks out to the shared subscription check below the switch; every other case
		// returns inside it.
		switch(which) {
		default:
			// Without a subscription the error screen opens instead of the rename dialog.
			if(com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication.getSubscriptionType() == com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication.noneType)
			{
				// The intent is started from the application context, so FLAG_ACTIVITY_NEW_TASK is
				// added. SINGLE_TOP with CLEAR_TOP reuses an error activity already in the task
				// rather than stacking another copy.
				Intent errorIntent = new Intent(homeActivity.getContext().getApplicationContext(), com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity.class);
				errorIntent.setAction("show_error_dlg");
				errorIntent.putExtra("dialog_id", 4130);
				errorIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				homeActivity.getApplicationContext().startActivity(errorIntent);
				return;
			} else
			{
				homeActivity.showRenameDialog();
				return;
			}
		case 0:
			return;

		case 1:
			homeActivity.loadPlaylistInformation();
			return;

		case 2:
			break;
		}
		if(QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType) {
			Intent errorIntent = new Intent(homeActivity.getContext().getApplicationContext(), com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity.class);
			errorIntent.setAction("show_error_dlg");
				errorIntent.putExtra("dialog_id", 4130);
				errorIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				homeActivity.getApplicationContext().startActivity(errorIntent);
		} else
		{
			homeActivity.showDeleteDialog();
			return;
		}
	}
}
