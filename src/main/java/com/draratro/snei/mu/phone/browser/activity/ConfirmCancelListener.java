package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

class ConfirmCancelListener implements DialogInterface.OnClickListener {
    final ActivityMyLibraryPlayListTrack track;

    ConfirmCancelListener(ActivityMyLibraryPlayListTrack track) {
        this.track = track;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The checkbox choice is saved first, so it is kept even when no download is queued.
        if (!(this.track.mTrackCallback == null || this.track.mTrackCallback == null)) {
            this.track.mTrackCallback.saveCheckboxPreference();
        }
        if (this.track.canDownloadOverNetwork()) {
            this.track.prefetchPlaylist(this.track.currentPlaylist);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
