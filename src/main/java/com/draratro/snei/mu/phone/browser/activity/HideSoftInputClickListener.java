/*
 * Dialog button handler that cancels the dialog given at construction and then toggles the soft
 * keyboard through the activity's input method manager.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

/**
 * Cancels the dialog and toggles the Soft Input Panel
 */
class HideSoftInputClickListener implements DialogInterface.OnClickListener {
    final AlertDialog dialog;
    final ActivityMyLibraryPlaylistHome home;

    HideSoftInputClickListener(ActivityMyLibraryPlaylistHome home, AlertDialog dialog) {
        this.home = home;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancels the dialog stored at construction rather than the onClick argument.
        this.dialog.cancel();
        // The toggle is skipped when the activity has no input method manager.
        if (home.inputMethodManager != null) {
            home.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }
}
