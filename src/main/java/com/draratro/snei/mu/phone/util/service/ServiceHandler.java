/*
 * Handler that calls initializePrefetchHelper on its looper's thread for every message, whatever
 * the message holds.
 */
package com.draratro.snei.mu.phone.util.service;

import android.os.Handler;
import android.os.Message;

class ServiceHandler extends Handler {
    final PrefetchInternalNotificationService service;

    ServiceHandler(final PrefetchInternalNotificationService p) {
        service = p;
    }

    @Override
    public void handleMessage(final Message msg) {
        service.initializePrefetchHelper();
    }
}
