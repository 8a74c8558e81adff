/*
 * Builds a SdCardSpaceWarningDialog with the activity's onCancelListener and onClickListener and
 * shows it at once. Unlike ShowDownloadViaWifiRunnable, it does not first close a showing progress
 * dialog.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.browser.dialog.SdCardSpaceWarningDialog;

class ShowSdCardSpaceWarningRunnable implements Runnable {
    final ActivityMyLibraryPlayListTrack track;

    ShowSdCardSpaceWarningRunnable(ActivityMyLibraryPlayListTrack track) {
        this.track = track;
    }

    public void run() {
        // Replaces mTrackCallback, which ConfirmCancelListener later reads to save the checkbox
        // preference.
        this.track.mTrackCallback = new SdCardSpaceWarningDialog(this.track.getApplicationContext(), this.track, this.track.onCancelListener, this.track.onClickListener);
        this.track.mTrackCallback.show();
    }
}
