package com.draratro.snei.mu.phone.browser.dialog;

/**
 * Runnable to dismiss Dialog in UI thread
 */
class DismissPopupRunnable implements Runnable {
    final LoadingInfoDialog owner;
    
    DismissPopupRunnable(LoadingInfoDialog outer_0_this) {
        owner = outer_0_this;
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
