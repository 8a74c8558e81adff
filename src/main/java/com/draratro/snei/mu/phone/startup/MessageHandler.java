package com.draratro.snei.mu.phone.startup;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that forwards its messages to the startup controller.
 */
class MessageHandler extends Handler
{
    /**
     * The {@link StartupController StartupController} that created the handler.
     */
    private final StartupController manager;

    /**
     * Creates a new handler, with the owning {@link StartupController StartupController}.
     * 
     * @param manager - The startup controller for this handler.
     */
    MessageHandler(final StartupController manager)
    {
        // The no-argument constructor binds to the looper of the creating thread, so this must be
        // created on a thread that has one.
        super();
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message goes to the controller, and this class keeps no state of its own.
        manager.dispatchMessage(msg);
    }
}
