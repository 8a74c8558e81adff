/*
 * Runnable that dismisses the deactivation dialog's progress dialog when it is set and showing; a
 * null or hidden dialog is left alone.
 */
package com.draratro.snei.mu.phone.browser.dialog;

class DismissProgressCall implements Runnable {
	final DeviceDeactivationDialog deactivationDialog;
	DismissProgressCall(DeviceDeactivationDialog deactivationDialog) {
		this.deactivationDialog = deactivationDialog;
	}
	public void run() {
		if (deactivationDialog.progressDialog != null && deactivationDialog.progressDialog.isShowing()) {
			deactivationDialog.progressDialog.dismiss();
		}
	}
}
