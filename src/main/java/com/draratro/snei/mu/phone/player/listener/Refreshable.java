/*
 * Single-method hook for asking an object to refresh itself.
 */
package com.draratro.snei.mu.phone.player.listener;

public interface Refreshable {
 public void refresh();
}
