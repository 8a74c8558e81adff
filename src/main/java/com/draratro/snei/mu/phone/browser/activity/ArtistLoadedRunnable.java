/*
 * Runs when artist loading finishes. Only when the activity has no items does it notify the
 * adapter, hide the loading indicator, reset the shortcut icon and update the empty state.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;

import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;

class ArtistLoadedRunnable implements Runnable {

    /**
     * owning activity
     */
    final ActivityMyLibraryArtist activity;

    /**
     * Parameterized constructor
     * @param myLibraryArtist owning activity
     */
    ArtistLoadedRunnable(ActivityMyLibraryArtist myLibraryArtist) {
        activity = myLibraryArtist;
    }

    @Override
    public void run() {
        // With any items present the method returns without touching the screen.
        if ((activity.getItemCount()) == 0) {
            
            activity.currentLoader.notifyDataSetChanged();
            // Dismisses the loading indicator
            activity.hideLoadingIndicator();
            
            activity.resetShortcutIcon();
            
                activity.updateEmptyState();
                
                // The search field is hidden only while the cache is on; with it off, the field's
                // visibility is left unchanged.
                if (AdapterBrowserBase.cacheEnabled) {
                    activity.searchEditText.setVisibility(View.GONE);
                }
            }
    }
}
