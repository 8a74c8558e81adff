package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.R;

/**
 * Show a "please wait" status.
 *
 */
class PlaylistTrackHomeResumePleaseWaitRunnable implements Runnable {
    final ActivityMyLibraryPlaylistTrackHome activity;

    /**
     * @param activity Reference to the containing activity.
     */
    PlaylistTrackHomeResumePleaseWaitRunnable(ActivityMyLibraryPlaylistTrackHome activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Same call as the activating-offline status, with the please-wait resource ID. The result
        // is unused.
        activity.showProgressDialog(R.string.PLEASE_WAIT_TXT);
    }
}
