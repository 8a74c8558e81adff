/*
 * Runnable that closes the shared progress dialog only when it exists and is showing, so it can
 * run any number of times.
 */
package com.draratro.snei.mu.phone.browser.dialog;

class DismissProgressJob implements Runnable {
	final DeviceDeactivationDialog deactivationDialog;
	DismissProgressJob(DeviceDeactivationDialog deactivationDialog) {
		this.deactivationDialog = deactivationDialog;
	}
	public void run() {
		if (deactivationDialog.progressDialog != null && deactivationDialog.progressDialog.isShowing()) {
			deactivationDialog.progressDialog.dismiss();
		}
	}
}
