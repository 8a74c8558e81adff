package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.socialshare.ShareMode;
import com.draratro.snei.mu.phone.socialshare.ShareType;
import com.draratro.snei.mu.phone.socialshare.SocialShareLinks;

/**
 * A click listener that either removes the selected track from the playlist or
 * shares it
 */
class ShareTrackOrRestartClickListener implements DialogInterface.OnClickListener {
	final ActivityMyLibraryPlaylistTrackHome home;

	ShareTrackOrRestartClickListener(
			ActivityMyLibraryPlaylistTrackHome activityMyLibraryPlaylistTrackHome) {
		super();
		this.home = activityMyLibraryPlaylistTrackHome;
	}

	/**
	 * Item 0 asks to remove the selected track from the playlist and item 1 shares it. Other
	 * indexes do nothing.
	 */
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType) {
				// Users with no subscription get error dialog 4130 through HandleErrorActivity.
				// All others see the remove-track dialog.
				Intent intent = new Intent(home.refreshNpStatus()
						.getApplicationContext(), HandleErrorActivity.class);
				intent.setAction("show_error_dlg");
				intent.putExtra("dialog_id", 4130);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// NEW_TASK is needed because the activity is started from the application context
				// rather than from an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				home.getApplicationContext().startActivity(intent);
			} else {
				home.showRemoveTrackDialog();
			}

		} else if (which == 1) {

			// check if track is not null
			if (home.selectedItem != null) {
				// Sharing needs a non-empty guid and name, otherwise the tap does nothing.
				if (home.selectedItem.getGuid() != null
						&& home.selectedItem.getGuid().length() > 0
						&& home.selectedItem.getName() != null
						&& home.selectedItem.getName().length() > 0) {

					Intent intent = SocialShareLinks
							.getInstance()
							.createShareIntent(ShareMode.DEEPLINK,
									home.selectedItem.getGuid(),
									ShareType.SHARE_TRACK,
									home.selectedItem.getName());
					// No chooser is shown when the activity field is null.
					if (home.activity != null) {
						// start chooser activity
						home.activity.startActivity(Intent.createChooser(intent, home
								.getString(R.string.SHARE_SONG_TXT)));
					}
				}
			}
		}
	}
}
