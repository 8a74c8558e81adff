/*
 * Redraws the owner's list through its current loader and re-enables the list view found by
 * R.id.listView; it touches views, so it belongs on the UI thread.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.ListView;

import com.draratro.snei.mu.phone.R;

/**
 * Recent album chart refresh runnable.
 */
class RecentAlbumChartRefreshRunnable implements Runnable {
	final ActivityRecentlyAddedAlbumChart owner;

	RecentAlbumChartRefreshRunnable(final ActivityRecentlyAddedAlbumChart owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.currentLoader.notifyDataSetChanged();
		((ListView) owner.findViewById(R.id.listView)).setEnabled(true);
	}
}
