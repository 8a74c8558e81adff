package com.draratro.snei.mu.phone.browser.dialog;

/**
 * Runnable to dismiss Dialog in UI thread
 */
class DismissPopupRunnable implements Runnable {
    final LoadingInfoDialog owner;
    
    DismissPopupRunnable(LoadingInfoDialog owner) {
        this.owner = owner;
    }

    /**
     * Perform pending dialog dismissal
     */
    @Override
    public void run() {
        // Does nothing if the dialog was never created or is no longer showing.
        if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
    }
    
}
