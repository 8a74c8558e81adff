/*
 * Shows the channel-creation failure alert; MoreInfinityMyChannelListener posts it to the UI
 * thread when registering a channel returns a non-zero error code.
 */
package com.draratro.snei.mu.phone.infinity.activity;

import android.app.AlertDialog;

import com.draratro.snei.mu.phone.R;

class MoreInfinityErrorDialog implements Runnable {
    final MoreInfinityMyChannelListener outer;

    MoreInfinityErrorDialog(MoreInfinityMyChannelListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // A new dialog is built only when none exists or the previous one is no longer showing, so
        // repeated failures do not stack alerts.
        if (outer.activity.alertDialog == null || !outer.activity.alertDialog.isShowing()) {
            outer.activity.alertDialog = (new AlertDialog.Builder(
                    outer.activity.refreshNpStatus())).create();
            outer.activity.alertDialog.setTitle(R.string.ERROR_TXT);
            // The failure text is formatted with the selected channel's name, or with the artist
            // name when no channel is selected.
            String s = outer.activity.selectedChannel != null ? String.format(
                    outer.activity.getApplicationContext().getString(R.string.CREATE_MY_CHANNEL_FAILED_TXT),
                    new Object[] {
                        outer.activity.selectedChannel.getName()
                    }) : String.format(outer.activity.getApplicationContext()
                    .getString(R.string.CREATE_MY_CHANNEL_FAILED_TXT),
                    new Object[] {
                        outer.activity.artistName
                    });
            outer.activity.alertDialog.setMessage(s);
            outer.activity.alertDialog.setButton(outer.activity.getApplicationContext().getString(R.string.OK_BUTTON_TXT),
                    new MoreInfinityErrorDialogButtonListener(this));
            // The dialog is not shown while the activity is finishing.
            if (!outer.activity.isFinishing()) {
                outer.activity.alertDialog.show();
            }
        }
    }
}
