package com.draratro.snei.mu.phone.browser.activity;

class DismissLoadingDialogRunnable2 implements Runnable {
    final ActivityMyLibraryPlayListTrack track;

    DismissLoadingDialogRunnable2(ActivityMyLibraryPlayListTrack track) {
        this.track = track;
    }

    public void run() {
        // Does nothing when the progress dialog is null or not showing.
        if (this.track.progressDialog != null && this.track.progressDialog.isShowing()) {
            this.track.progressDialog.dismiss();
        }
    }
}
