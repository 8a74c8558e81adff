/*
 * Forwards each message to the owner's dispatchMessage. The no-argument Handler constructor binds
 * it to the creating thread's Looper.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {

    final OfflineActivationDialog owner;

    ResultHandler(OfflineActivationDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        owner.dispatchMessage(message);
    }
}
