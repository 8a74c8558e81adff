package com.draratro.snei.mu.phone.browser.activity;

/**
 * Dismiss the progress dialog.
 *
 */
class DismissSyncDialogRunnable implements Runnable {
    final ActivityMyLibraryPlaylistTrackHome activity;

    /**
     * @param activity Reference to the containing activity.
     */
    DismissSyncDialogRunnable(ActivityMyLibraryPlaylistTrackHome activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs harmlessly when no progress dialog was ever assigned or it is already dismissed.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
