/*
 * UI task posted just before activateDevice runs; it shows the host's progress dialog with the
 * activating-offline-device text.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import com.draratro.snei.mu.phone.R;

class ShowActivatingTask implements Runnable {
    final PlaylistCreateListener owner;

    ShowActivatingTask(final PlaylistCreateListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.host.showProgress(R.string.ACTIVATING_OFFLINE_DEVICE_TXT);
    }
}
