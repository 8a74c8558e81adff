/*
 * Wraps a single call that shows the please-wait progress dialog on the track activity, in a form
 * that a handler or thread can run.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.R;

class MyLibraryPlayListTrackActivationPleaseWaitRunnable implements Runnable {
    final ActivityMyLibraryPlayListTrack track;

    MyLibraryPlayListTrackActivationPleaseWaitRunnable(ActivityMyLibraryPlayListTrack track) {
        this.track = track;
    }

    public void run() {
        // Passes the PLEASE_WAIT_TXT string id to showProgressDialog.
        this.track.showProgressDialog(R.string.PLEASE_WAIT_TXT);
    }
}
