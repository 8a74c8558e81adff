/*
 * Closes the activating progress dialog for an illegal-argument outcome. If the dialog is null or
 * not showing, it does nothing.
 */
package com.draratro.snei.mu.phone.browser.dialog;

class ActivationIllegalArgumentRunnable implements Runnable {

    final OfflineActivationDialog owner;

    ActivationIllegalArgumentRunnable(OfflineActivationDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
    }
}
