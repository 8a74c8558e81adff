/*
 * Button handler for the channel activity's dialog. It closes its own dialog and the activity's
 * creatingDialog if that is showing, then empties the artist search box and restores its help
 * hint.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.draratro.snei.mu.phone.R;

class ArtistInputResetListener implements DialogInterface.OnClickListener {

    final ActivityMyChannel activity;

    final AlertDialog dialog;

    ArtistInputResetListener(final ActivityMyChannel activity, final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int whichButton) {
        // Closes the dialog given at construction, not the dialog passed to this callback.
        this.dialog.dismiss();
        if (this.activity.creatingDialog != null && this.activity.creatingDialog.isShowing()) {
            this.activity.creatingDialog.dismiss();
        }
        this.activity.searchText.setText("");
        this.activity.searchText.setHint(R.string.MYCH_TEXTBOX_ARTIST_HELP_TXT);
    }

}
