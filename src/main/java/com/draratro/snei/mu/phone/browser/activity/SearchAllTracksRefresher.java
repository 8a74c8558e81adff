/*
 * Runnable that redraws the all-tracks search list from its current adapter, then re-enables the
 * list view for input.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.ListView;

import com.draratro.snei.mu.phone.R;

class SearchAllTracksRefresher implements Runnable {
	final ActivitySearchAllTracks tracks;
	SearchAllTracksRefresher(ActivitySearchAllTracks tracks) {
		this.tracks = tracks;
	}

	@Override
	public void run() {
		tracks.currentLoader.notifyDataSetChanged();
		((ListView)tracks.findViewById(R.id.listView)).setEnabled(true);
	}
	
}
