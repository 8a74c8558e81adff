/*
 * Dismisses the activity's progressDialog when run, so that dialog must already exist, because no
 * null check is made.
 */
package com.draratro.snei.mu.phone.browser.activity;

class DismissDialogRunnableA implements Runnable {
    final ActivityMyLibraryPlayListTrack track;

    DismissDialogRunnableA(ActivityMyLibraryPlayListTrack track) {
        this.track = track;
    }

    public void run() {
        this.track.progressDialog.dismiss();
    }
}
