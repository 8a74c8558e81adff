/*
 * Clears the activity's channel like check box when a dialog button is clicked.
 */
package com.draratro.snei.mu.phone.player.activity;

import android.content.DialogInterface;

class ChannelLikeCancelClickListener implements DialogInterface.OnClickListener {

    final PlayerActivity activity;

    ChannelLikeCancelClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

            // Only a ticked box is changed; the dialog is not dismissed here, and preferences are
            // untouched.
            if (this.activity.mChannelLikeChkBox.isChecked()) {
                this.activity.mChannelLikeChkBox.setChecked(false);
            }
        }
}
