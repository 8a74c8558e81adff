/*
 * Dismisses the activity's progressDialog when run, and does nothing if the dialog is null or no
 * longer showing.
 */
package com.draratro.snei.mu.phone.browser.activity;

class DismissWaitDialogRetryRunnable implements Runnable {
    final ActivityMyLibraryPlayListTrack track;

    DismissWaitDialogRetryRunnable(ActivityMyLibraryPlayListTrack track) {
        this.track = track;
    }

    public void run() {
        if (this.track.progressDialog != null && this.track.progressDialog.isShowing()) {
            this.track.progressDialog.dismiss();
        }
    }
}
