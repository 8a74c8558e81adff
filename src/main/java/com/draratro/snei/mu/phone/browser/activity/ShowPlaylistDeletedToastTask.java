/*
 * Runnable that shows a long toast saying the saved playlist was deleted, using the activity as
 * context.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

/**
 * Shows the saved playlist deleted toast
 */
class ShowPlaylistDeletedToastTask implements Runnable{
	final ActivityMyLibraryPlayList activity;
	ShowPlaylistDeletedToastTask(ActivityMyLibraryPlayList activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Toast.makeText(activity, activity.getString(R.string.SAVED_PLAYLIST_DELETED_TXT), Toast.LENGTH_LONG).show();
	}
}
