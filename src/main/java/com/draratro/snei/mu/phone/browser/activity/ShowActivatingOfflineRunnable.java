package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.R;

/**
 * Show a status to indicate that the offline device is being activated.
 *
 */
class ShowActivatingOfflineRunnable implements Runnable {
    final ActivityMyLibraryPlaylistTrackHome activity;

    /**
     * @param activity Reference to the containing activity.
     */
    ShowActivatingOfflineRunnable(ActivityMyLibraryPlaylistTrackHome activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The string resource ID itself is passed, not its text. The return value is ignored.
        activity.showProgressDialog(R.string.ACTIVATING_OFFLINE_DEVICE_TXT);
    }
}
