/*
 * Refreshes the artist browse screen only when it holds no items: it notifies the current loader,
 * hides the loading indicator, resets the shortcut icon and updates the tab browser.
 */
package com.draratro.snei.mu.phone.browser.activity;

class RefreshArtistRunnable implements Runnable {
    final ActivityBrowseArtist activity;

    RefreshArtistRunnable(ActivityBrowseArtist activity) {
        this.activity = activity;
    }

    public void run() {
        if (this.activity.getItemCount() == 0) {
            this.activity.currentLoader.notifyDataSetChanged();
            this.activity.hideLoadingIndicator();
            this.activity.resetShortcutIcon();
            this.activity.updateTabBrowser();
        }
    }
}
