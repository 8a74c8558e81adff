/*
 * Dismisses the owning OfflineActivationDialog's progress dialog only when it exists and is on
 * screen; otherwise it does nothing.
 */
package com.draratro.snei.mu.phone.browser.dialog;

class DismissDialogTask implements Runnable {
	final OfflineActivationDialog owner;

	DismissDialogTask(OfflineActivationDialog _owner) {
		owner = _owner;
	}

	@Override
	public void run() {
		/* Dismiss progressDialog */
		if ((owner.progressDialog != null) && (owner.progressDialog.isShowing())) {
			owner.progressDialog.dismiss();
		}
	}
}
