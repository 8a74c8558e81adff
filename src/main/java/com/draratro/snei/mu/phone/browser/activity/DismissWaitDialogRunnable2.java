package com.draratro.snei.mu.phone.browser.activity;

class DismissWaitDialogRunnable2 implements Runnable {
    final ActivityMyLibraryPlayListTrack track;

    DismissWaitDialogRunnable2(ActivityMyLibraryPlayListTrack track) {
        this.track = track;
    }

    public void run() {
        // Does nothing when the progress dialog is null or already hidden.
        if (this.track.progressDialog != null && this.track.progressDialog.isShowing()) {
            this.track.progressDialog.dismiss();
        }
    }
}
