/*
 * Closes the activity's progressDialog when run, and makes no call when the dialog is null or is
 * not currently showing.
 */
package com.draratro.snei.mu.phone.browser.activity;

class ToggleDownloadPrefetchErrorDismissRunnable implements Runnable {
    final ActivityMyLibraryPlayListTrack track;

    ToggleDownloadPrefetchErrorDismissRunnable(ActivityMyLibraryPlayListTrack track) {
        this.track = track;
    }

    public void run() {
        if (this.track.progressDialog != null && this.track.progressDialog.isShowing()) {
            this.track.progressDialog.dismiss();
        }
    }
}
