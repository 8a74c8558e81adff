package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.R;

/**
 * class to display 'ACTIVATING_OFFLINE_DEVICE_TXT'
 */

class ShowActivatingOfflineDeviceMessage implements Runnable {
    final ActivityMyLibraryPlaylistHome home;

    ShowActivatingOfflineDeviceMessage(ActivityMyLibraryPlaylistHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        // Passes a string resource id, not the resolved text, to showProgressDialog.
        home.showProgressDialog(R.string.ACTIVATING_OFFLINE_DEVICE_TXT);
    }
}
