/*
 * Holds an action on a background thread until ConnectedListener raises the shared flag, then adds
 * it to the activity's actionQueue and starts the queue.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;

import java.util.concurrent.atomic.AtomicBoolean;

class WaitAndRunActionRunnable implements Runnable {
  final ActivityMyLibraryPlayList activity;
  final AtomicBoolean connected;
  final Object lock;
  final ActionItem action;

  WaitAndRunActionRunnable(ActivityMyLibraryPlayList activity, AtomicBoolean connected, Object lock, ActionItem action) {
    this.activity  = activity;
    this.connected = connected;
    this.lock      = lock;
    this.action    = action;
  }

  public void run() {
    // Without an actionQueue the action is dropped and nothing waits.
    if (activity.actionQueue != null) {
      // Wait until the handler reports that it is connected.
      if (!this.connected.get()) {
        try {
          synchronized (lock) {
            if (!this.connected.get()) {
              lock.wait();
            }
          }
        } catch (InterruptedException e) {
        }
      }
      // Reached after an interrupt as well, so the action is queued even if no connection was
      // reported.
      activity.actionQueue.add(action);
      activity.actionQueue.start();
    }
  }
}
