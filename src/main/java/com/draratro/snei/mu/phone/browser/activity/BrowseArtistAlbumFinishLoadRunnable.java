/*
 * Runnable that ends a load on the artist-album screen by refreshing the current loader's data,
 * re-enabling list input and clearing the activity's loading flag.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.ListView;

import com.draratro.snei.mu.phone.R;

class BrowseArtistAlbumFinishLoadRunnable implements Runnable {
	final ActivityBrowseArtistAlbum activity;

	BrowseArtistAlbumFinishLoadRunnable(ActivityBrowseArtistAlbum activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.currentLoader.notifyDataSetChanged();
		((ListView) activity.findViewById(R.id.listView)).setEnabled(true);
		activity.loading = false;
	}
}
