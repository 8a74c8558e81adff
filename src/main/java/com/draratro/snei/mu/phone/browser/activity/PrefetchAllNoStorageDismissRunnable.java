package com.draratro.snei.mu.phone.browser.activity;

/**
 * Dismiss the progress dialog.
 *
 */
class PrefetchAllNoStorageDismissRunnable implements Runnable {
    final ActivityMyLibraryPlaylistTrackHome activity;

    /**
     * @param activity Reference to the containing activity.
     */
    PrefetchAllNoStorageDismissRunnable(ActivityMyLibraryPlaylistTrackHome activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Safe to post before a progress dialog is created. Repeated dismissal of a closed dialog
        // does nothing.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
