/*
 * Connection callback paired with WaitAndRunActionRunnable, which shares its AtomicBoolean and
 * lock; this side raises the flag and wakes the waiter.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionHandler;

import java.util.concurrent.atomic.AtomicBoolean;

class ConnectedListener implements ActionHandler.OnConnectedListener {
  final AtomicBoolean connected;
  final Object lock;
  final ActivityMyLibraryPlayList activity;

  ConnectedListener(ActivityMyLibraryPlayList activity, AtomicBoolean connected, Object lock) {
    this.activity  = activity;
    this.connected = connected;
    this.lock      = lock;
  }

  // Marks the handler as connected and wakes up threads waiting on the lock.
  public void onConnected(boolean connected) {
    // Set before the lock is taken, so a waiter that checks under the lock cannot miss it; the
    // argument is ignored.
    this.connected.set(true);
    try {
      synchronized (this.lock) {
        this.lock.notifyAll();
      }
    } catch (IllegalMonitorStateException e) {
      e.getMessage();
    }
  }
}
