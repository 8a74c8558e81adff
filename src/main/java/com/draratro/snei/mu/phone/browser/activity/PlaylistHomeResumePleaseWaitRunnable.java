/*
 * Shows the progress dialog with the please-wait text; the activity's showProgressDialog receives
 * only the string resource id.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.R;

/**
 * Shows the "please wait" message
 */
class PlaylistHomeResumePleaseWaitRunnable implements Runnable {

    PlaylistHomeResumePleaseWaitRunnable(final ActivityMyLibraryPlaylistHome activity) {
        this.activity = activity;
    }

    final ActivityMyLibraryPlaylistHome activity;

    @Override
    public void run() {
        activity.showProgressDialog(R.string.PLEASE_WAIT_TXT);
    }
}
