/*
 * Handles OK on password dialog 4132 by taking the entered text as mDeviceId. An empty entry
 * switches to dialog 4133; otherwise authentication starts with a progress dialog.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.draratro.snei.mu.phone.R;

/**
 * Authenticates the user with the entered password.
 *
 */
class PasswordDialogOkListener implements DialogInterface.OnClickListener {

    final SolsMusicBaseActivity activity;

    PasswordDialogOkListener(SolsMusicBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if ((activity.mPasswordInput != null)
                && (activity.mPasswordInput.getText() != null)) {
            // Overwrites any stored password that AccountClickListener may have placed in
            // mDeviceId.
            activity.mDeviceId = activity.mPasswordInput
                    .getText().toString();
        }
        if (activity.mDeviceId != null
                && activity.mDeviceId.length() <= 0) {
            // Dialog 4133 is shown before 4132 is dismissed; RetryPasswordListener later removes
            // 4133 and shows 4132 again.
            activity.showDialog(4133);
            activity.dismissDialog(4132);
        } else {
            activity.refreshNpStatus();
            // A child activity shows the progress dialog on its parent's window.
            if (activity.isChild()) {
                activity.mProgressDialog = ProgressDialog.show(
                        activity.getParent(), "",
                        activity.getString(R.string.AUTHENTICATING_PWD_TXT));
            } else {
                activity.mProgressDialog = ProgressDialog.show(
                		activity, "",
                        activity.getString(R.string.AUTHENTICATING_PWD_TXT));
            }
            activity.dismissDialog(4132);
        }
        // The input is cleared on both paths, so the typed password is not left in the view.
        if (activity.mPasswordInput != null) {
            activity.mPasswordInput.setText("");
        }
    }
}
