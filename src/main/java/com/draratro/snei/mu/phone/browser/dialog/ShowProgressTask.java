/*
 * Posted by LoadingInfoDialog.dismissInfo. It replaces the owner's progressDialog with a new one
 * titled with the item's name, so the owner's data must be set, and gives it a key listener built
 * around this task.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.app.ProgressDialog;

import com.draratro.snei.mu.phone.R;

/*******************************************************************************
 * Shows the loading progress dialog.
 * 
 ******************************************************************************/

class ShowProgressTask implements Runnable {
    final LoadingInfoDialog owner;

    ShowProgressTask(final LoadingInfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.progressDialog = ProgressDialog.show(owner.context, owner.data.getName(), owner.context.getResources().getString(
                R.string.LOADING_TXT));
        owner.progressDialog.setOnKeyListener(new DismissKeyListener(this));
    }
}
