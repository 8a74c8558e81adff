/*
 * Handles the retry button by removing dialog 4133, clearing the password input and showing
 * password dialog 4132 again.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

/**
 *
 * Retries the password input dialog.
 *
 */
class RetryPasswordListener implements DialogInterface.OnClickListener {

    final SolsMusicBaseActivity activity;

    RetryPasswordListener(SolsMusicBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // removeDialog discards the managed dialog, so it is built anew the next time it is shown.
        activity.removeDialog(4133);
        if (activity.mPasswordInput != null) {
            activity.mPasswordInput.setText("");
        }
        activity.showDialog(4132);
    }

}
