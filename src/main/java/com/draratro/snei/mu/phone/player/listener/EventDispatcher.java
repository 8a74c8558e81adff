/*
 * Lets callers run a task through the dispatcher or raise a numbered event.
 */
package com.draratro.snei.mu.phone.player.listener;

public interface EventDispatcher {
 public void post(Runnable callback);

 public void notifyEvent(int eventId);
}
