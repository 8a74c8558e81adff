package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

/**
 * Hide the enclosed alert dialog, then show the software keyboard.
 *
 */
class CancelDialogShowKeyboardListener implements DialogInterface.OnClickListener {
    final ActivityMyLibraryPlaylistTrackHome activity;
    final AlertDialog dialog;

    /**
     * @param activity Reference to the containing activity.
     * @param dialog The current {@link AlertDialog}.
     */
    CancelDialogShowKeyboardListener(ActivityMyLibraryPlaylistTrackHome activity,
            AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogControl, int which) {
        // Cancel comes first, then the keyboard toggle. toggleSoftInput flips the current state,
        // so a keyboard that is already shown is hidden.
        dialog.cancel();
        if (activity.inputMethodManager != null) {
            activity.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }
}
