/*
 * Confirm-button handler that starts a background delete-and-reload, unless a prefetch or an
 * update of home.updatePlaylist is already in progress.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchStatus;
import com.draratro.snei.mu.phone.R;

class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
    final ActivityHome home;

    DeleteConfirmClickListener(final ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With either in-progress status, the click only closes the dialog: nothing is queued and
        // no progress is shown.
        if (home.updatePlaylist.getPrefetchStatus() != PrefetchStatus.IN_PROGRESS_PREFETCH.getCode()
                && home.updatePlaylist.getPrefetchStatus() != PrefetchStatus.IN_PROGRESS_UPDATE.getCode()) {
            home.offlineQueued = true;
            home.showProgress(R.string.DELETING_TXT);
            // The flag and progress dialog are set before the thread starts, so the runnable sees
            // offlineQueued already true.
            new Thread(new HomeLoadRunnable(home)).start();
        }
        dialog.dismiss();
    }
}
