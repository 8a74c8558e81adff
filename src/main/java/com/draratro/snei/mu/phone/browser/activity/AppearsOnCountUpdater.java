/*
 * Runs on the UI thread after the appears-on query finishes, copying the cursor's count column
 * into the shared static appearOnCount. A zero count updates the tab browser, reports completion
 * and closes the cursor, leaving the panel out; a positive count binds the cursor to the static
 * appearOnAdapter and refreshes the section.
 */
package com.draratro.snei.mu.phone.browser.activity;

final class AppearsOnCountUpdater implements Runnable {
    /*
     * Updates UI when count has been fetched from
     * appears on db cursor, updating adapter with new cursor
     */
    final AppearsOnLoadCallback callback;

    AppearsOnCountUpdater(final AppearsOnLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // With no cursor, appearOnCount keeps its previous value and only updateTabBrowser runs.
        if (callback.activity.appearOnCursor == null) {
            callback.activity.updateTabBrowser();
            return;
        }
        int idx = callback.activity.appearOnCursor.getColumnIndex("count");
        // A missing count column is treated as zero results, which takes the close-cursor branch
        // below.
        if (idx < 0) {
            ActivityRelatedDiscoAppearon.appearOnCount = 0;
        } else {
            ActivityRelatedDiscoAppearon.appearOnCount = callback.activity.appearOnCursor.getInt(idx);
        }
        if (ActivityRelatedDiscoAppearon.appearOnCount == 0) {
            //Do not add panel
            callback.activity.updateTabBrowser();
            callback.activity.errorHandler.onComplete();
            if (callback.activity.appearOnCursor != null
                    && !callback.activity.appearOnCursor.isClosed()) {
                callback.activity.appearOnCursor.close();
            }
        } else {
            ActivityRelatedDiscoAppearon.appearOnAdapter.bindCursor(callback.activity.appearOnCursor);
            callback.activity.refreshAppearOn();
        }
    }
}
