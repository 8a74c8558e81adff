/*
 * Shows the progress dialog for a cache deletion and stores it in owner.progressDialog.
 * FatalErrorDialogTask and ServerErrorDialogTask later dismiss it from there, and a BackKeyFilter
 * stops the back key from closing it.
 */
package com.draratro.snei.mu.phone.util;

import android.app.ProgressDialog;

import com.draratro.snei.mu.phone.R;

class DeletingProgressTask implements Runnable {
    final PrefetchRemoveTask owner;

    DeletingProgressTask(PrefetchRemoveTask parent) {
        this.owner = parent;
    }

    @Override
    public void run() {
        // With showToast set, the dialog has an empty title; otherwise it carries the
        // subscription-license updating title.
        if (owner.showToast) {
            owner.progressDialog = ProgressDialog.show(owner.context, "",
                    owner.context.getResources().getString(R.string.DELETING_TXT));
        } else {
            owner.progressDialog = ProgressDialog.show(
                    owner.context,
                    owner.context
                            .getResources()
                            .getString(
                                    R.string.UPDATING_SUBSCRIPTION_LICENSE_TITLE_TXT),
                    owner.context.getResources().getString(R.string.DELETING_TXT));
        }

        owner.progressDialog.setOnKeyListener(new BackKeyFilter(this));
    }
}
