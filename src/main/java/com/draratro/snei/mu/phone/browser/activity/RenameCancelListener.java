/*
 * Cancel button for the rename dialog. It cancels the dialog, then toggles the soft keyboard back,
 * because showRenameDialog forced it open.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class RenameCancelListener implements DialogInterface.OnClickListener {

    final RenamePlaylistTask task;

    final AlertDialog dialog;

    RenameCancelListener(final RenamePlaylistTask task, final AlertDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int whichButton) {
        this.dialog.cancel();
        // Toggle the soft keyboard that was forced open with the dialog
        if (this.task.home.inputMethodManager != null) {
            // This toggle reverses the SHOW_FORCED toggle made in showRenameDialog. Nothing
            // happens when no input manager was set.
            this.task.home.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

}
