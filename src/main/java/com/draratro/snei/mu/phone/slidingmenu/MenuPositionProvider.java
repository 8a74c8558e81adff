/*
 * Callback interface with one method, onComplete, which returns an int.
 */
package com.draratro.snei.mu.phone.slidingmenu;

public interface MenuPositionProvider {
	public int onComplete();
}
