package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

class CancelBtDialogClickListener implements DialogInterface.OnClickListener {
    final ActivityMyLibraryPlaylistHome home;

    CancelBtDialogClickListener(ActivityMyLibraryPlaylistHome home) {
        this.home = home;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Saves through the dialog held in wifiWarningDialog, so that field must be set before the
        // click.
        home.wifiWarningDialog.saveWifiPreference();
        dialog.dismiss();
    }
}
