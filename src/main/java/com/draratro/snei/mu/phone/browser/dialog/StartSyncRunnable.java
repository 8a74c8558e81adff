/*
 * Runnable that starts a PrefetchRemoveTask with the deactivation dialog's context and activity,
 * the flag false and a single argument, 0.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import com.draratro.snei.mu.phone.util.PrefetchRemoveTask;

class StartSyncRunnable implements Runnable {
	final DeviceDeactivationDialog deactivationDialog;
	StartSyncRunnable(DeviceDeactivationDialog deactivationDialog) {
		this.deactivationDialog = deactivationDialog;
	}
	public void run() {
		(new PrefetchRemoveTask(deactivationDialog.context, deactivationDialog.activity, false)).execute(new Integer[] {
		Integer.valueOf(0)
		});
	}
}
