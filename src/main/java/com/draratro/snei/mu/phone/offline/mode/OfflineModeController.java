/*
 * Common handle for an offline-mode switch: attach a listener, then start it.
 */
package com.draratro.snei.mu.phone.offline.mode;

public interface OfflineModeController {

	void start();

	void setListener(OfflineModeListener listener);

}
