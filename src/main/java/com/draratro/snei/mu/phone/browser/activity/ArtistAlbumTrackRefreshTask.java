/*
 * Runnable that redraws the artist-album-track list from its current adapter, then re-enables the
 * list view so it takes input again.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.ListView;

import com.draratro.snei.mu.phone.R;

class ArtistAlbumTrackRefreshTask implements Runnable {
	final ActivitySearchArtistAlbumTrack track;
	ArtistAlbumTrackRefreshTask(ActivitySearchArtistAlbumTrack track) {
		this.track = track;
	}

	@Override
	public void run() {
		track.currentLoader.notifyDataSetChanged();
		((ListView)track.findViewById(R.id.listView)).setEnabled(true);
	}
	
}
