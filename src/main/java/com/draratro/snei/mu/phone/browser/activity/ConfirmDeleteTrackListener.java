/*
 * Dialog click handler that deletes one playlist entry off the UI thread unless that entry is
 * still being downloaded. It shows a progress dialog, hands the entry to a PendingTrackRefreshTask
 * with the flag true, and starts that task on a new thread. The dialog is dismissed in every case.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchStatus;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;

class ConfirmDeleteTrackListener implements DialogInterface.OnClickListener {
    final ActivityMyLibraryPlayListTrack track;
    final PlaylistItem entry;

    ConfirmDeleteTrackListener(ActivityMyLibraryPlayListTrack track, PlaylistItem entry) {
        this.track = track;
        this.entry = entry;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Entries whose status is in-progress prefetch or in-progress update are skipped, so
        // nothing is deleted while they are being fetched.
        if (this.entry.getPrefetchStatus() != PrefetchStatus.IN_PROGRESS_PREFETCH.getCode() && this.entry.getPrefetchStatus() != PrefetchStatus.IN_PROGRESS_UPDATE.getCode()) {
            // showProgressDialog receives the DELETING_TXT string id before PendingTrackRefreshTask
            // starts on its own thread.
            this.track.showProgressDialog(R.string.DELETING_TXT);
            PendingTrackRefreshTask pending = new PendingTrackRefreshTask(this.track);
            pending.setPendingData(this.entry, true);
            new Thread(pending).start();
        }
        dialog.dismiss();
    }
}
