/*
 * Closes the activity's progressDialog when run, and it expects that dialog to be non-null at that
 * point.
 */
package com.draratro.snei.mu.phone.browser.activity;

class DismissDialogRunnableC implements Runnable {
    final ActivityMyLibraryPlayListTrack track;

    DismissDialogRunnableC(ActivityMyLibraryPlayListTrack track) {
        this.track = track;
    }

    public void run() {
        this.track.progressDialog.dismiss();
    }
}
