package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {
    final ActivityMyLibraryPlayListTrack track;

    CancelDialogListener(ActivityMyLibraryPlayListTrack track) {
        this.track = track;
    }

    public void onCancel(DialogInterface dialog) {
        // The download is queued only when canDownloadOverNetwork is true; the dialog is
        // dismissed either way.
        if (this.track.canDownloadOverNetwork()) {
            this.track.prefetchPlaylist(this.track.currentPlaylist);
        }
        dialog.dismiss();
    }
}
