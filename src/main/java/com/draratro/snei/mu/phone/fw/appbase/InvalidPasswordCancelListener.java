package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

/**
 * This class is intended to handle cancel event on display password dialog
 * 
 */
class InvalidPasswordCancelListener implements DialogInterface.OnCancelListener {

    final HandleErrorActivity activity;

    InvalidPasswordCancelListener(final HandleErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        // Clears the typed password before finishing. Skipped when no input field exists.
        if (activity.passwordInput != null) {
            activity.passwordInput.setText("");
        }
        dialog.dismiss();
        activity.finish();

    }
}
