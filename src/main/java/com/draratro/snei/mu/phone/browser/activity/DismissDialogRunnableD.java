/*
 * Calls dismiss on the activity's progressDialog with no guard, so progressDialog must be set
 * before this runs.
 */
package com.draratro.snei.mu.phone.browser.activity;

class DismissDialogRunnableD implements Runnable {
    final ActivityMyLibraryPlayListTrack track;

    DismissDialogRunnableD(ActivityMyLibraryPlayListTrack track) {
        this.track = track;
    }

    public void run() {
        this.track.progressDialog.dismiss();
    }
}
