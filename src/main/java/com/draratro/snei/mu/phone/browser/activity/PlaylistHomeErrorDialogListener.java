package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;

/**
 * Handles clicks in the playlist home dialog; the chosen item position picks the action.
 */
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
		// Cases 0 to 2 can only be list positions; negative button constants fall to default.
		switch(which) {
		default:
			// Without a subscription the error screen opens instead of the rename dialog.
			if(com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication.getSubscriptionType() == com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication.noneType)
			{
				Intent intent2 = new Intent(homeActivity.getContext().getApplicationContext(), com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity.class);
				intent2.setAction("show_error_dlg");
				intent2.putExtra("dialog_id", 4130);
				intent2.setFlags(0x24000000);
				// FLAG_ACTIVITY_NEW_TASK is needed because an application context starts the
				// activity.
				intent2.addFlags(0x10000000);
				homeActivity.getApplicationContext().startActivity(intent2);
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
			Intent intent3 = new Intent(homeActivity.getContext().getApplicationContext(), com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity.class);
			intent3.setAction("show_error_dlg");
				intent3.putExtra("dialog_id", 4130);
				intent3.setFlags(0x24000000);
				intent3.addFlags(0x10000000);
				homeActivity.getApplicationContext().startActivity(intent3);
		} else
		{
			homeActivity.showDeleteDialog();
			return;
		}
	}
}
