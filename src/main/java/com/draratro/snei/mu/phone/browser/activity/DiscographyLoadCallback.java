/*
 * Page-change listener for the discography load: onPageDeselected logs the page number and hands a
 * DiscographyCountUpdater to the UI thread, while onPageSelected does nothing.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.nutil.Logger;

final class DiscographyLoadCallback implements PageChangeListener {
    /*
     * Updates ui once the data has loaded
     */
    final ActivityRelatedDiscoAppearon activity;

    DiscographyLoadCallback(final ActivityRelatedDiscoAppearon activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(final int pageNumber) {
    }

    @Override
    public void onPageDeselected(final int pageNumber) {
        Logger.debug("Response? " + pageNumber, this);
        // The page number is only logged; the updater reads everything it needs from the activity.
        activity.runOnUiThread(new DiscographyCountUpdater(DiscographyLoadCallback.this));
    }

}
