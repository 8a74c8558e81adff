/*
 * Completes an all-tracks load: it refreshes the adapter, enables the list view and clears the
 * refreshing flag. Unlike the album-track version, it never finishes the activity on an empty
 * result.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.ListView;

import com.draratro.snei.mu.phone.R;

class AllTracksLoadedRunnable implements Runnable {
    final ActivityMyLibraryAllTracks activity;

    AllTracksLoadedRunnable(ActivityMyLibraryAllTracks myLibraryAllTracks) {
        this.activity=myLibraryAllTracks;
    }

    @Override
    public void run() {
        activity.currentLoader.notifyDataSetChanged();
        ListView libraryList = (ListView)(activity.findViewById(R.id.listView));
        libraryList.setEnabled(true);

        activity.isRefreshing = false;
  }
}
