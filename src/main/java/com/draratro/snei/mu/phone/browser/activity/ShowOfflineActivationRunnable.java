/*
 * Runnable that opens the activity's progress dialog with the offline-device activation message,
 * and leaves that dialog open.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.R;

class ShowOfflineActivationRunnable implements Runnable {
    final ActivityMyLibraryPlayListTrack track;

    ShowOfflineActivationRunnable(ActivityMyLibraryPlayListTrack track) {
        this.track = track;
    }

    public void run() {
        // Passes the ACTIVATING_OFFLINE_DEVICE_TXT string id to showProgressDialog.
        this.track.showProgressDialog(R.string.ACTIVATING_OFFLINE_DEVICE_TXT);
    }
}
