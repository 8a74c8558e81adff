package com.draratro.snei.mu.phone.browser.activity;

import android.widget.ListView;

import com.draratro.snei.mu.phone.R;

class AlbumRefreshRunnable implements Runnable {
    /**
     * owning activity
     */
    final ActivityMyLibraryAlbum activity;

    /**
     * Parameterized constructor
     * @param myLibraryAlbum owning activity
     */
    AlbumRefreshRunnable(ActivityMyLibraryAlbum myLibraryAlbum) {
        activity = myLibraryAlbum;
    }

    @Override
    public void run() {
        // Ends a refresh: redraws and re-enables the list, clears isRefreshing, then shows the
        // loading or empty screen.
        activity.currentLoader.notifyDataSetChanged();
        ListView libraryList = (ListView)(activity.findViewById(R.id.listView));
        libraryList.setEnabled(true);

        activity.isRefreshing =false;
        // Loads the loading screen or Empty Screen
        activity.showErrorOrLoading();
    }
}
