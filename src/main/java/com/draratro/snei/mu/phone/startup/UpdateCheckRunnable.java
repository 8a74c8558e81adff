/*
 * Background job that asks networkState.getLicense for the update status and posts the resulting
 * UpdateType to the shared handler as code 1.
 */
package com.draratro.snei.mu.phone.startup;

import android.os.Message;

class UpdateCheckRunnable implements Runnable {

    final StartupController controller;

    UpdateCheckRunnable(StartupController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void run() {
        final UpdateType updateStatus = this.controller.networkState.getLicense();
        final Message msg = StartupController.handler.obtainMessage(1, updateStatus);
        StartupController.handler.sendMessage(msg);
    }
}
