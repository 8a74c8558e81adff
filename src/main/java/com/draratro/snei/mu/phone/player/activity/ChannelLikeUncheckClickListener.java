/*
 * Unticks the activity's channel like check box when a dialog button is pressed, without
 * dismissing the dialog or changing preferences.
 */
package com.draratro.snei.mu.phone.player.activity;

import android.content.DialogInterface;

class ChannelLikeUncheckClickListener implements DialogInterface.OnClickListener {

    final PlayerActivity activity;

    ChannelLikeUncheckClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
            // An already unticked box is left as is, so repeated clicks change nothing.
            if (this.activity.mChannelLikeChkBox.isChecked()) {
                this.activity.mChannelLikeChkBox.setChecked(false);
            }
		}
}
