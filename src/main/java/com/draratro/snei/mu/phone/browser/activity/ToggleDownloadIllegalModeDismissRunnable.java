/*
 * Closes the activity's progressDialog when run, and skips the call when the dialog is null or
 * already hidden.
 */
package com.draratro.snei.mu.phone.browser.activity;

class ToggleDownloadIllegalModeDismissRunnable implements Runnable {
    final ActivityMyLibraryPlayListTrack track;

    ToggleDownloadIllegalModeDismissRunnable(ActivityMyLibraryPlayListTrack track) {
        this.track = track;
    }

    public void run() {
        if (this.track.progressDialog != null && this.track.progressDialog.isShowing()) {
            this.track.progressDialog.dismiss();
        }
    }
}
