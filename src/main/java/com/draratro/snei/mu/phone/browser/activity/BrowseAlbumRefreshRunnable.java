/*
 * Finishes an album list refresh by notifying the current loader that its data changed,
 * re-enabling the list view and clearing refreshInProgress.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.ListView;

import com.draratro.snei.mu.phone.R;

/**
 * Runnable from UI thread to refresh UI in ActivityBrowseAlbum class.
 * 
 */
class BrowseAlbumRefreshRunnable implements Runnable {
    final ActivityBrowseAlbum album;

    BrowseAlbumRefreshRunnable(final ActivityBrowseAlbum a) {
        album = a;
    }

    @Override
    public void run() {
        album.currentLoader.notifyDataSetChanged();
        final ListView listView = (ListView) album.findViewById(R.id.listView);
        listView.setEnabled(true);
        // refreshInProgress is cleared last, after the list is usable again.
        album.refreshInProgress = false;
    }
}
