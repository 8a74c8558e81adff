/*
 * Redraws the owner's list through its current loader, re-enables the list view found by
 * R.id.listView, then sets the owner's loading flag to false; it belongs on the UI thread.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.ListView;

import com.draratro.snei.mu.phone.R;

/**
 * Recent albums chart tracks refresh runnable.
 */
class RecentAlbumsChartTracksRefreshRunnable implements Runnable {

	final ActivityRecentlyAddedAlbumsChartTracks owner;

	RecentAlbumsChartTracksRefreshRunnable(
			final ActivityRecentlyAddedAlbumsChartTracks owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.currentLoader.notifyDataSetChanged();
		((ListView) owner.findViewById(R.id.listView)).setEnabled(true);
		this.owner.loading = false;
	}
}
