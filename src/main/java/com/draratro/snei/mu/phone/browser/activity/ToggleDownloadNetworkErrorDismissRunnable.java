/*
 * Closes the activity's progressDialog when run, and skips the call when the dialog is null or not
 * showing.
 */
package com.draratro.snei.mu.phone.browser.activity;

class ToggleDownloadNetworkErrorDismissRunnable implements Runnable {
    final ActivityMyLibraryPlayListTrack track;

    ToggleDownloadNetworkErrorDismissRunnable(ActivityMyLibraryPlayListTrack track) {
        this.track = track;
    }

    public void run() {
        if (this.track.progressDialog != null && this.track.progressDialog.isShowing()) {
            this.track.progressDialog.dismiss();
        }
    }
}
