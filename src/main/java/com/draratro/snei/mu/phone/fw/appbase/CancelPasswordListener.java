package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

/**
 *
 * Empties the password input and cancels the dialog.
 *
 */
class CancelPasswordListener implements DialogInterface.OnCancelListener {

    final SolsMusicBaseActivity activity;

    CancelPasswordListener(SolsMusicBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Clears the typed password before dismissing, so the text does not survive the cancel.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.mPasswordInput != null) {
            activity.mPasswordInput.setText(""); // clear the secure view;
        }
        dialog.dismiss();
    }
}
