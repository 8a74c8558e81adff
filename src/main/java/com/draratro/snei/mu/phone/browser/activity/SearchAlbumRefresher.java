/*
 * Runnable that redraws the album search list from its current adapter, then re-enables the list
 * view for input.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.ListView;

import com.draratro.snei.mu.phone.R;

class SearchAlbumRefresher implements Runnable {
	final ActivitySearchAlbum album;
	SearchAlbumRefresher(ActivitySearchAlbum album) {
		this.album = album;
	}

	@Override
	public void run() {
		album.currentLoader.notifyDataSetChanged();
		((ListView)album.findViewById(R.id.listView)).setEnabled(true);
	}
	
}
