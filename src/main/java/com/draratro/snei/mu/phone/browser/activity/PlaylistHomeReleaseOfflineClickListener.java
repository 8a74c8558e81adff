/*
 * Dialog confirm handler: unless the activity's updatedPlaylist is mid prefetch or mid update, it
 * sets offlineQueued, shows a deleting progress dialog and starts PlaylistHomeRefreshRunnable on a
 * new background thread. The dialog is dismissed in every case.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil;
import com.draratro.snei.mu.phone.R;

/**
 * The Class PlaylistHomeReleaseOfflineClickListener.
 */
class PlaylistHomeReleaseOfflineClickListener implements DialogInterface.OnClickListener {
    final ActivityMyLibraryPlaylistHome home;

    /**
     * Instantiates a new release offline click listener.
     *
     * @param home the activity my library playlist home
     */
    PlaylistHomeReleaseOfflineClickListener(ActivityMyLibraryPlaylistHome home) {
        this.home = home;
    }

    /*
     * (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Status codes are compared as ints via getCode(); while a prefetch or update is in
        // progress, the click only closes the dialog.
        if (home.updatedPlaylist.getPrefetchStatus() != PrefetchUtil.PrefetchStatus.IN_PROGRESS_PREFETCH.getCode()
                && home.updatedPlaylist.getPrefetchStatus() != PrefetchUtil.PrefetchStatus.IN_PROGRESS_UPDATE.getCode()) {
            home.offlineQueued = true;
            home.showProgressDialog(R.string.DELETING_TXT);
            new Thread(new PlaylistHomeRefreshRunnable(home)).start();
        }
        dialog.dismiss();
    }

}
