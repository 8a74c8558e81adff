/*
 * Only when the activity's list has no items, notifies the current loader of a data change, hides
 * the loading indicator, resets the shortcut icon and updates the tab browser; a non-empty list is
 * left untouched.
 */
package com.draratro.snei.mu.phone.browser.activity;

final class BrowseTrackEmptyListRefreshRunnable implements Runnable {
    /*
     * Refreshes the list state when it has no items
     */
    final ActivityBrowseTrack activity;

    BrowseTrackEmptyListRefreshRunnable(final ActivityBrowseTrack activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.getItemCount() == 0) {
            activity.currentLoader.notifyDataSetChanged();
            activity.hideLoadingIndicator();
            activity.resetShortcutIcon();
            activity.updateTabBrowser();
        }
    }
}
