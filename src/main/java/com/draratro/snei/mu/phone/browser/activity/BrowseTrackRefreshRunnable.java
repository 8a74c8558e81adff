package com.draratro.snei.mu.phone.browser.activity;

import android.widget.ListView;

import com.draratro.snei.mu.phone.R;

/**
 * Browse track refresh runnable.
 */
class BrowseTrackRefreshRunnable implements Runnable {
	final ActivityBrowseTrack owner;

	BrowseTrackRefreshRunnable(final ActivityBrowseTrack owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Redraws and re-enables the list, then clears the owner's loading flag and ends its refresh.
		owner.currentLoader.notifyDataSetChanged();
		((ListView) owner.findViewById(R.id.listView)).setEnabled(true);
		this.owner.loading = false;
		this.owner.isRefreshing = false;
	}

}
