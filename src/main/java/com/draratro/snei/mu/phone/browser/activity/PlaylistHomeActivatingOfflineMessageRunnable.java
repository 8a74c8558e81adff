package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.R;

/**
 * Shows the message that offline capability is being activated
 */
class PlaylistHomeActivatingOfflineMessageRunnable implements Runnable {

    PlaylistHomeActivatingOfflineMessageRunnable(final ActivityMyLibraryPlaylistHome activity) {
        this.activity = activity;
    }

    final ActivityMyLibraryPlaylistHome activity;

    @Override
    public void run() {
        // Only passes the resource id to showProgressDialog. The text is not resolved here.
        activity.showProgressDialog(R.string.ACTIVATING_OFFLINE_DEVICE_TXT);
    }
}
