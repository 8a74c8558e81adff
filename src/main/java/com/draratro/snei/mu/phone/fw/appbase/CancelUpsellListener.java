package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;
import android.view.View;

/**
 *
 * Cancels the dialog for Upsell Message Dialog.
 *
 */
class CancelUpsellListener implements DialogInterface.OnClickListener {

    final SolsMusicBaseActivity activity;

    CancelUpsellListener(SolsMusicBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clears any typed password first; the dialog is then dismissed and the upsell bar shown
        // again.
        if (activity.mPasswordInput != null) {
            activity.mPasswordInput.setText(""); // clear the secure view;
        }
        dialog.dismiss();
        // show the upsell bar again
        if (activity.mUpsellBar != null) {
            activity.mUpsellBar.setVisibility(View.VISIBLE);
        }
    }
}
