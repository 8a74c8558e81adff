/*
 * Runs on the UI thread after the discography query finishes, copying the cursor's count column
 * into the shared static discographyCount. Zero shows the count, reports completion to
 * errorHandler and closes the cursor; a positive count binds the cursor to the static
 * discographyAdapter and refreshes the section.
 */
package com.draratro.snei.mu.phone.browser.activity;

final class DiscographyCountUpdater implements Runnable {
    /*
     * Updates UI when count has been fetched from
     * discography db cursor, updating adapter with new cursor
     */
    final DiscographyLoadCallback callback;

    DiscographyCountUpdater(final DiscographyLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // With no cursor, only showDiscographyCount runs and discographyCount keeps its old value.
        if (callback.activity.discographyCursor == null) {
            callback.activity.showDiscographyCount();
            return;
        }
        int idx = callback.activity.discographyCursor.getColumnIndex("count");
        // A missing count column counts as zero, which takes the close-cursor branch below.
        if (idx < 0) {
            ActivityRelatedDiscoAppearon.discographyCount = 0;
        } else {
            ActivityRelatedDiscoAppearon.discographyCount = callback.activity.discographyCursor.getInt(idx);
        }
        if (ActivityRelatedDiscoAppearon.discographyCount == 0) {
            callback.activity.showDiscographyCount();
            callback.activity.errorHandler.onComplete();
            // The cursor is closed only in the empty case; on the other branch the adapter keeps
            // it bound.
            if (callback.activity.discographyCursor != null
                    && !callback.activity.discographyCursor.isClosed()) {
                callback.activity.discographyCursor.close();
            }
        } else {
            ActivityRelatedDiscoAppearon.discographyAdapter.bindCursor(callback.activity.discographyCursor);
            callback.activity.refreshDiscography();
        }
    }
}
