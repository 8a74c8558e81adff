/*
 * Shows a progress dialog with an empty title and the activating text, and stores it on the
 * activation dialog, where the result runnables later dismiss it. It must run on the UI thread.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.app.ProgressDialog;

import com.draratro.snei.mu.phone.R;

class ShowActivatingProgressRunnable implements Runnable {

    final ActivateDeviceClickListener owner;

    ShowActivatingProgressRunnable(ActivateDeviceClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.progressDialog = ProgressDialog
                .show(owner.owner.context,
                        "",
                        owner.owner.context.getResources().getString(R.string.ACTIVATING_OFFLINE_DEVICE_TXT));
        // The back-key listener stops the user closing the dialog while activation runs.
        owner.owner.progressDialog
                .setOnKeyListener(new ActivatingProgressBackKeyListener(this));
    }
}
