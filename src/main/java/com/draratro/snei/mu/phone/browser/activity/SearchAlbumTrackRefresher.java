/*
 * Runnable that redraws the album-track search list from its current adapter, then re-enables the
 * list view for input.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.ListView;

import com.draratro.snei.mu.phone.R;

class SearchAlbumTrackRefresher implements Runnable {
	final ActivitySearchAlbumTrack track;
	SearchAlbumTrackRefresher(ActivitySearchAlbumTrack track) {
		this.track = track;
	}

	@Override
	public void run() {
		track.currentLoader.notifyDataSetChanged();
		((ListView)track.findViewById(R.id.listView)).setEnabled(true);
	}
	
}
