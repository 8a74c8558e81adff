/*
 * Dismisses the activity's progressDialog with no null or isShowing check, so the dialog must
 * exist when this runs.
 */
package com.draratro.snei.mu.phone.browser.activity;

class DismissDialogRunnableB implements Runnable {
    final ActivityMyLibraryPlayListTrack track;

    DismissDialogRunnableB(ActivityMyLibraryPlayListTrack track) {
        this.track = track;
    }

    public void run() {
        this.track.progressDialog.dismiss();
    }
}
