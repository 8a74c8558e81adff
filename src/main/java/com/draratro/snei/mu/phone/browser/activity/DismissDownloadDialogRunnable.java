package com.draratro.snei.mu.phone.browser.activity;

/**
 * Dismiss the progress dialog.
 *
 */
class DismissDownloadDialogRunnable implements Runnable {
    final ActivityMyLibraryPlaylistTrackHome activity;

    /**
     * @param activity Reference to the containing activity.
     */
    DismissDownloadDialogRunnable(ActivityMyLibraryPlaylistTrackHome activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The null check lets this run before any progress dialog exists. Dismissing one that is
        // already closed has no effect.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
