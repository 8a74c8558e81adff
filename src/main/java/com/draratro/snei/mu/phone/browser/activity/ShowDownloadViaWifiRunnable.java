package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.browser.dialog.DownloadViaWifiDialog;

class ShowDownloadViaWifiRunnable implements Runnable {
    final ActivityMyLibraryPlayListTrack track;

    ShowDownloadViaWifiRunnable(ActivityMyLibraryPlayListTrack track) {
        this.track = track;
    }

    public void run() {
        // Any showing playlistRequest is closed first, so only the new Wi-Fi dialog remains;
        // playlistCallback is then replaced.
        if (!(this.track.playlistRequest == null || !this.track.playlistRequest.isShowing() || this.track.playlistRequest == null)) {
            this.track.playlistRequest.dismiss();
        }
        this.track.playlistCallback = new DownloadViaWifiDialog(this.track.getApplicationContext(), this.track, this.track.onDismissCancelListener, this.track.onDismissClickListener);
        this.track.playlistCallback.show();
    }
}
