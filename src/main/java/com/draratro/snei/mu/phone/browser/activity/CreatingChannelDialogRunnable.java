/*
 * Shows the Creating channel progress dialog and stores it in creatingDialog, so other callbacks
 * can dismiss it later.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.ProgressDialog;

import com.draratro.snei.mu.phone.R;

/**
 * Runnable class for ActivityMyChannel class.
 * 
 */
class CreatingChannelDialogRunnable implements Runnable {

    final ActivityMyChannel channel;

    CreatingChannelDialogRunnable(final ActivityMyChannel ch) {
        channel = ch;
    }

    @Override
    public void run() {
        // Each run replaces creatingDialog without dismissing a dialog already stored there.
        channel.creatingDialog = ProgressDialog.show(channel.refreshNpStatus(), "", channel.getString(R.string.CREATING_CHANNEL_TXT));
    }
}
