/*
 * Runnable that disables the activity's list view with id listView; the cast assumes that view is
 * a ListView.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.ListView;

import com.draratro.snei.mu.phone.R;

/**
 * Disables the playlist list view
 */
class DisableListViewTask implements Runnable{
	final ActivityMyLibraryPlayList activity;
	DisableListViewTask(ActivityMyLibraryPlayList activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		((ListView) activity.findViewById(R.id.listView)).setEnabled(false);
	}
	
}
