/*
 * A contract with one method, refresh(), for types that can be told to refresh.
 */
package com.draratro.snei.mu.phone.player.view;

public interface Refreshable {
	
	public void refresh();
}
