/*
 * Sets the shared ready flag and wakes any ActionRunner waiting on the shared lock once
 * ActionHandler reports the connection.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import com.draratro.snei.mu.middleware.soda.api.event.ActionHandler;

import java.util.concurrent.atomic.AtomicBoolean;

class ConnectedListener implements ActionHandler.OnConnectedListener {
    final AtomicBoolean ready;
    final Object lock;
    final PlaylistSelectionDialog owner;

    ConnectedListener(PlaylistSelectionDialog _owner, AtomicBoolean _ready, Object _lock) {
        owner = _owner;
        ready = _ready;
        lock = _lock;
    }

    @Override
    public void onConnected(boolean b) {
        // The flag is set whatever value arrives. It is set before notifying, so a runner that
        // checks it afterwards skips the wait entirely.
        ready.set(true);
                    try {
                      synchronized (lock) {
                        lock.notifyAll();
                      }
                    }
                    catch (IllegalMonitorStateException err)
                    {
                      err.getMessage();
                    }
    }
}
