/*
 * Runnable that dismisses the shared progress dialog when present and showing, and does nothing
 * before any progress dialog exists.
 */
package com.draratro.snei.mu.phone.browser.dialog;

class DismissProgressStep implements Runnable {
	final DeviceDeactivationDialog deactivationDialog;
	DismissProgressStep(DeviceDeactivationDialog deactivationDialog) {
		this.deactivationDialog = deactivationDialog;
	}
	public void run() {
		if (deactivationDialog.progressDialog != null && deactivationDialog.progressDialog.isShowing()) {
			deactivationDialog.progressDialog.dismiss();
		}
	}
}
