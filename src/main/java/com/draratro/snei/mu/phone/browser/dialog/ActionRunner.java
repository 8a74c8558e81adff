/*
 * Waits on a background thread until the action queue is connected, then adds one action item to
 * the owning dialog's queue and starts it. runAddAction shares the ready flag and lock with a
 * ConnectedListener and runs this on its executor; the flag starts true when a queue already
 * existed, so the wait is skipped.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;

import java.util.concurrent.atomic.AtomicBoolean;

class ActionRunner implements Runnable {

    final PlaylistSelectionDialog owner;
    final AtomicBoolean ready;
    final Object lock;
    final ActionItem item;

    ActionRunner(PlaylistSelectionDialog _owner, AtomicBoolean _ready, Object _lock, ActionItem _item) {
        owner=_owner;
        ready=_ready;
        lock=_lock;
        item=_item;
    }

    @Override
    public void run() {
          if (owner.actionQueue != null) {
              if (!ready.get()) {
                  try {
                      synchronized (lock) {
                          // This check runs again under the lock because ConnectedListener sets
                          // the flag before it locks to notify; a notify in between would
                          // otherwise be missed.
                          if (!ready.get()) {
                              lock.wait();
                          }
                      }
                  } catch (InterruptedException ignore) {
                  }
              }
              owner.actionQueue.add(item);
              owner.actionQueue.start();
          }
      }
}
