/*
 * Redraws the owner's list, re-enables the list view and clears the loading flag before asking the
 * owner to show an error or loading state, so that call runs with loading false.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.ListView;

import com.draratro.snei.mu.phone.R;

/**
 * Track list refresh runnable.
 */
class TrackListRefreshRunnable implements Runnable {
	final ActivityMyLibraryTrack owner;

	TrackListRefreshRunnable(final ActivityMyLibraryTrack owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.currentLoader.notifyDataSetChanged();
		((ListView) owner.findViewById(R.id.listView)).setEnabled(true);
		this.owner.loading = false;
		this.owner.showErrorOrLoading();
	}
}
