/*
 * Background job that classifies the current connection with NetworkStateHelper.getConnectionType
 * and posts the result to the shared static handler. A type of 0 is posted as code 16 and any
 * other type as code 10, with the type boxed as an Integer payload.
 */
package com.draratro.snei.mu.phone.startup;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Message;

import com.draratro.snei.mu.phone.util.NetworkStateHelper;

class NetworkTypeCheckRunnable implements Runnable {

    final StartupController controller;

    NetworkTypeCheckRunnable(StartupController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void run() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) this.controller.application
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // This default applies when ConnectivityManager is unavailable, so a missing service is
        // reported as code 10 with type 1 rather than code 16.
        int connectionType = 1;

        if (connectivityManager != null) {

            connectionType = NetworkStateHelper.getConnectionType(
                    this.controller.application.getApplicationContext(), connectivityManager);
        }
        if (connectionType == 0) {
            final Message msg = StartupController.handler
                    .obtainMessage(16, connectionType);
            StartupController.handler.sendMessage(msg);
        } else {
            final Message msg = StartupController.handler
                    .obtainMessage(10,
                            connectionType);

            StartupController.handler.sendMessage(msg);
        }
    }
}
