/*
 * Builds and shows one error dialog reporting that a my-channel could not be created, naming the
 * selected channel or, if there is none, the artist. It reads and replaces
 * owner.activity.errorDialog and takes its context and strings from refreshNpStatus(). The OK
 * button is wired to DismissDialogListener.
 */
package com.draratro.snei.mu.phone.infinity.activity;

import android.app.AlertDialog;

import com.draratro.snei.mu.phone.R;

class ShowChannelErrorRunnable implements Runnable {

    final TabRelatedArtistMyChannelListener owner;

    ShowChannelErrorRunnable(TabRelatedArtistMyChannelListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String str;
        // A dialog that is still showing is left as it is, so repeated runs never stack dialogs.
        if (this.owner.activity.errorDialog == null || !this.owner.activity.errorDialog.isShowing()) {
            this.owner.activity.errorDialog = new AlertDialog.Builder(this.owner.activity.refreshNpStatus()).create();
            this.owner.activity.errorDialog.setTitle(R.string.ERROR_TXT);

            // Falls back to the artist name when no channel was selected.
            if (this.owner.activity.channelData != null) {
                str = String.format(this.owner.activity.refreshNpStatus()
                        .getString(R.string.CREATE_MY_CHANNEL_FAILED_TXT)
                        , this.owner.activity.channelData.getName());
            } else {
                str = String.format(this.owner.activity.refreshNpStatus()
                        .getString(R.string.CREATE_MY_CHANNEL_FAILED_TXT)
                        , this.owner.activity.artistName);
            }

            this.owner.activity.errorDialog.setMessage(str);
            this.owner.activity.errorDialog.setButton(this.owner.activity.refreshNpStatus().getString(R.string.OK_BUTTON_TXT)
                    , new DismissDialogListener(this));

            // While the activity is finishing, the dialog is built and stored in errorDialog but
            // not shown.
            if (!this.owner.activity.isFinishing()) {
                this.owner.activity.errorDialog.show();
            }
        }
    }
}
