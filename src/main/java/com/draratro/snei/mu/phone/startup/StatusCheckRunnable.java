/*
 * Background job that turns a mode into a NetworkStatus and posts it to the shared handler as code
 * 3.
 */
package com.draratro.snei.mu.phone.startup;

import android.os.Message;

class StatusCheckRunnable implements Runnable {

    final StartupController controller;
    final int mode;

    StatusCheckRunnable(StartupController controller, int mode) {
        super();
        this.controller = controller;
        this.mode = mode;
    }

    @Override
    public void run() {
        NetworkStatus status;

        // Mode 1 reads the Wi-Fi state directly. Mode 0 uses the general network state when
        // isOnline is true; otherwise it gives TURN_ON_WIFI if isStreamingAllowed is true and the
        // Wi-Fi state if not. Any other mode yields UNAVALABLE.
        switch (this.mode) {
            case 1:
                status = this.controller.getWifiState();
                break;
            case 0:

                if (this.controller.networkState.isOnline()) {

                    status = this.controller.getNetworkState();
                } else {
                    if (this.controller.networkState.isStreamingAllowed()) {
                        status = NetworkStatus.TURN_ON_WIFI;
                    } else {
                        status = this.controller.getWifiState();
                    }
                }
                break;

            default:
                status = NetworkStatus.UNAVALABLE;
                break;
        }

        final Message statusCompleted = StartupController.handler.obtainMessage(
                        3, status);
        StartupController.handler.sendMessage(statusCompleted);
    }
}
