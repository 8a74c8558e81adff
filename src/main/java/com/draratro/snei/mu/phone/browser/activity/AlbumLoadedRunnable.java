/*
 * Runs when album loading finishes. Only when the activity has no items does it refresh the list,
 * hide the loading indicator, reset the shortcut icon and show the empty state.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;

import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;

class AlbumLoadedRunnable implements Runnable {
    /**
     * owning activity
     */
    final ActivityMyLibraryAlbum activity;

    /**
     * Parameterized constructor
     * @param myLibraryAlbum owning activity
     */
    AlbumLoadedRunnable(ActivityMyLibraryAlbum myLibraryAlbum) {
        activity = myLibraryAlbum;
    }

    @Override
    public void run() {
        // With one or more items nothing here runs.
        if (activity.getItemCount() == 0) {
            activity.currentLoader.notifyDataSetChanged();
            activity.hideLoadingIndicator();
            activity.resetShortcutIcon();
            activity.updateEmptyState();
            // With the cache off the search field keeps its current visibility.
            if (AdapterBrowserBase.cacheEnabled) {
                activity.searchEditText.setVisibility(View.GONE);
            }
        }
    }
}
