package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

/**
 * Dissmiss dialog onClick
 */
class DismissDialogClickListener5 implements DialogInterface.OnClickListener {
    final ActivityMyLibraryPlaylistHome home;

    DismissDialogClickListener5(ActivityMyLibraryPlaylistHome home) {
        this.home = home;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Whichever button was pressed, the dialog is only dismissed.
        dialog.dismiss();
    }
}
