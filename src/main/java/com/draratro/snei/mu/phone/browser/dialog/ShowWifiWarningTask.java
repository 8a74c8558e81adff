/*
 * UI task that closes the rename dialog if it is showing, then shows the Wi-Fi warning, keeping it
 * in the host's navigator so WifiOkClickListener can save its checkbox.
 */
package com.draratro.snei.mu.phone.browser.dialog;

class ShowWifiWarningTask implements Runnable {
    final PlaylistCreateListener owner;

    ShowWifiWarningTask(final PlaylistCreateListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        if (owner.host.renameDialog != null && owner.host.renameDialog.isShowing()) {
            owner.host.renameDialog.dismiss();
        }

        owner.host.navigator = new DownloadViaWifiDialog(owner.host.context, owner.dismissListener, owner.wifiOkListener);

        owner.host.navigator.show();

    }
}
