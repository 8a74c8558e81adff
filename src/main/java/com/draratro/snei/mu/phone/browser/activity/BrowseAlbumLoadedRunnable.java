/*
 * Runs when album browsing finishes. Only when the activity has no items does it notify the
 * adapter, hide the loading indicator, reset the shortcut icon and update the tab browser.
 */
package com.draratro.snei.mu.phone.browser.activity;

class BrowseAlbumLoadedRunnable implements Runnable {
    /**
     * owning activity
     */
    final ActivityBrowseAlbum activity;

    /**
     * parameterized constructor
     * @param activityBrowseAlbum owning activity
     */
    BrowseAlbumLoadedRunnable(ActivityBrowseAlbum activityBrowseAlbum) {
        activity = activityBrowseAlbum;
    }

    @Override
    public void run() {
        // When there are items, nothing is done here.
        if (activity.getItemCount() == 0) {
            activity.currentLoader.notifyDataSetChanged();
            activity.hideLoadingIndicator();
            activity.resetShortcutIcon();
            activity.updateTabBrowser();
        }
    }
}
