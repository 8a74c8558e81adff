package com.draratro.snei.mu.phone.browser.dialog;

/**
 * Runnable to dismiss Dialog in UI thread
 */
class DismissDialogRunnable implements Runnable {
    final OfflineActivationDialog owner;
    
    DismissDialogRunnable(OfflineActivationDialog owner) {
        this.owner = owner;
    }
    
    /**
     * Perform pending dialog dismissal
     */
    @Override
    public void run() {
        // Does nothing if the dialog was never created or has already been closed.
        if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
    }
}
