package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.browser.dialog.DownloadViaWifiDialog;

class ShowDownloadViaWifiRunnable implements Runnable {
    final ActivityMyLibraryPlayListTrack track;

    ShowDownloadViaWifiRunnable(ActivityMyLibraryPlayListTrack track) {
        this.track = track;
    }

    public void run() {
        // Any showing progress dialog is closed first, so only the new Wi-Fi dialog remains;
        // mPlaylistCallback is then replaced.
        if (!(this.track.progressDialog == null || !this.track.progressDialog.isShowing() || this.track.progressDialog == null)) {
            this.track.progressDialog.dismiss();
        }
        this.track.mPlaylistCallback = new DownloadViaWifiDialog(this.track.getApplicationContext(), this.track, this.track.onDismissCancelListener, this.track.onDismissClickListener);
        this.track.mPlaylistCallback.show();
    }
}
