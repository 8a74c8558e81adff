/*
 * Dismisses the activity's shared progress dialog when run, and does nothing if no dialog is held,
 * matching the other dismiss runnables that take this activity.
 */
package com.draratro.snei.mu.phone.browser.activity;

/**
 * Dismiss the progress dialog.
 *
 */
class PlaylistTrackHomeDismissDialogOnIllegalArgumentRunnable implements Runnable {
    final ActivityMyLibraryPlaylistTrackHome activity;

    /**
     * @param activity Reference to the containing activity.
     */
    PlaylistTrackHomeDismissDialogOnIllegalArgumentRunnable(ActivityMyLibraryPlaylistTrackHome activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
