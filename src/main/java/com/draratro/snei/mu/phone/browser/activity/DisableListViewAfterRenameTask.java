/*
 * Runnable that disables the activity's list view with id listView, reaching the activity through
 * the rename click listener that passes itself in with runOnUiThread.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.ListView;

import com.draratro.snei.mu.phone.R;

/**
 * Disables the playlist list view after a rename
 */
class DisableListViewAfterRenameTask implements Runnable{
	final RenamePlaylistClickListener listener;
	
	DisableListViewAfterRenameTask(RenamePlaylistClickListener listener){
		this.listener = listener;
	}
	
	@Override
	public void run() {
		((ListView)listener.activity.findViewById(R.id.listView)).setEnabled(false);
	}
	
}
