/*
 * Handler that passes every message, whatever its code, to controller.showOfflineDialog. Its
 * no-argument constructor binds it to the creating thread's Looper, so posts from background
 * threads are handled there.
 */
package com.draratro.snei.mu.phone.startup;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

class StartupHandler extends Handler {

    final StartupController controller;
    final Context context;

    StartupHandler(StartupController controller, Context context) {
        super();
        this.controller = controller;
        this.context = context;
    }

    @Override
    public void handleMessage(final Message message) {
        this.controller.showOfflineDialog(message, this.context);
    }
}
