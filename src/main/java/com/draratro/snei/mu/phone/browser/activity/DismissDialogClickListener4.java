package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

class DismissDialogClickListener4 implements DialogInterface.OnClickListener {
    final ActivityMyLibraryPlayListTrack track;

    DismissDialogClickListener4(ActivityMyLibraryPlayListTrack track) {
        this.track = track;
    }

    /**
     * Only dismisses. The pressed button is ignored, and a null dialog is tolerated.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
