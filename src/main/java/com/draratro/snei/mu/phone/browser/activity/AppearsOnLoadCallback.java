/*
 * Page-change listener whose onPageDeselected hands an AppearsOnCountUpdater to the UI thread; the
 * page number is ignored and onPageSelected does nothing.
 */
package com.draratro.snei.mu.phone.browser.activity;

final class AppearsOnLoadCallback implements PageChangeListener {
    /*
     * Updates ui once the data has loaded
     */
    final ActivityRelatedDiscoAppearon activity;

    AppearsOnLoadCallback(final ActivityRelatedDiscoAppearon activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(final int pageNumber) {
    }

    @Override
    public void onPageDeselected(final int pageNumber) {
        activity.runOnUiThread(new AppearsOnCountUpdater(AppearsOnLoadCallback.this));
    }

}
