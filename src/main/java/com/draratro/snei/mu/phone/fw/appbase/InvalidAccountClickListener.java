package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

/**
 * OnClickListener on the Invalid Account AlertDialog that clears the password
 * and shows the login input dialog again.
 */
class InvalidAccountClickListener implements DialogInterface.OnClickListener {

    final HandleErrorActivity activity;

    InvalidAccountClickListener(final HandleErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Removes the dialog ErrorResultListener shows for INVALID_ACCOUNT, so a later
        // showDialog(4133) builds it anew.
        activity.removeDialog(4133);

        if (activity.passwordInput != null) {
            // Clears the typed password before the login dialog reappears.
            activity.passwordInput.setText("");
        }
        activity.showDialog(4132);
    }
}
