/*
 * Shows the channel creation error; ChannelActionProgressHandler posts it through runOnUiThread.
 * It closes the creating dialog and, unless an error alert is already showing, builds one naming
 * the selected artist.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.draratro.snei.mu.phone.R;

class CreateChannelFailedRunnable implements Runnable {

    final ChannelActionProgressHandler owner;

    CreateChannelFailedRunnable(final ChannelActionProgressHandler handler) {
        owner = handler;
    }

    @Override
    public void run() {
        // The progress dialog is dismissed and nulled first, so it is gone even when no new alert
        // is shown.
        if (owner.channel.creatingDialog != null) {
            owner.channel.creatingDialog.dismiss();
            owner.channel.creatingDialog = null;
        }

        // A new alert is built only when none exists or the previous one is no longer showing, so
        // repeated failures do not stack alerts.
        if (owner.channel.alertDialog == null || !owner.channel.alertDialog.isShowing()) {
            final Context dialogContext = owner.channel.refreshNpStatus();
            // If the dialog context is a finishing Activity, the method returns without creating
            // an alert.
            if (dialogContext instanceof Activity && ((Activity) dialogContext).isFinishing()) {
                return;
            }
            owner.channel.alertDialog = new AlertDialog.Builder(dialogContext).create();
            owner.channel.alertDialog.setTitle(R.string.ERROR_TXT);
            // selectedArtistName, stored by ArtistItemClickListener, fills the format placeholder
            // in the failure text.
            final String msg = String.format(owner.channel.getContext().getString(R.string.CREATE_MY_CHANNEL_FAILED_TXT), owner.channel.selectedArtistName);
            owner.channel.alertDialog.setMessage(msg);
            owner.channel.alertDialog.setButton(owner.channel.getContext().getString(R.string.OK_BUTTON_TXT), new DialogDismissOnClickListener(this));
            owner.channel.alertDialog.show();
        }
    }
}
