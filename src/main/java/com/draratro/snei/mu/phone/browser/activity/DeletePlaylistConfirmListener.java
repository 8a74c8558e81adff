/*
 * Confirms deletion of a playlist. Unless the playlist being updated is mid prefetch or mid
 * update, it marks the activity offline-queued, shows a deleting progress dialog and starts a
 * background thread running PlaylistOfflineToggleRunnable. The dialog is dismissed in every case.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil;
import com.draratro.snei.mu.phone.R;

/**
 * Confirm button click for Delete Playlist confirmation dialog
 */
class DeletePlaylistConfirmListener implements DialogInterface.OnClickListener{
	final ActivityMyLibraryPlayList activity;
	DeletePlaylistConfirmListener(ActivityMyLibraryPlayList activity){
		this.activity = activity;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// If either in-progress code matches, nothing is queued and the click only closes the
		// dialog.
		if(!(activity.updatingPlaylist.getPrefetchStatus() == PrefetchUtil.PrefetchStatus.IN_PROGRESS_PREFETCH.getCode() 
			|| activity.updatingPlaylist.getPrefetchStatus() == PrefetchUtil.PrefetchStatus.IN_PROGRESS_UPDATE.getCode()))
		{															              
			activity.offlineQueued = true;
			activity.showProgressDialog(R.string.DELETING_TXT);

			// offlineQueued and the progress dialog are set before the thread starts, so both are
			// in place when the toggle begins.
			Thread t = new Thread(new PlaylistOfflineToggleRunnable(activity));
			t.start();
		}

		dialog.dismiss();
	}


}
