package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

class ConfirmCancelListener implements DialogInterface.OnClickListener {
    final ActivityMyLibraryPlayListTrack track;

    ConfirmCancelListener(ActivityMyLibraryPlayListTrack track) {
        this.track = track;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The checkbox choice is saved before any cancel, so it is kept even when no download is
        // cancelled.
        if (!(this.track.mTrackCallback == null || this.track.mTrackCallback == null)) {
            this.track.mTrackCallback.saveCheckboxPreference();
        }
        if (this.track.canDownloadOverNetwork()) {
            ActivityMyLibraryPlayListTrack.cancelPlaylistDownload(this.track, this.track.currentPlaylist);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
