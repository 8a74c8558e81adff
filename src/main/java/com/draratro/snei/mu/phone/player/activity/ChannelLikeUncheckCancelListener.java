/*
 * When the dialog is cancelled, this dismisses it if one is given and unticks the activity's
 * channel like check box; the ChannelLikeDislike preference is not touched.
 */
package com.draratro.snei.mu.phone.player.activity;

import android.content.DialogInterface;

class ChannelLikeUncheckCancelListener implements DialogInterface.OnCancelListener {

    final PlayerActivity activity;

    ChannelLikeUncheckCancelListener(PlayerActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onCancel(DialogInterface dialog) {
            if (dialog != null) {
                dialog.dismiss();
            }

            // Once unticked, a later save click skips writing the preference.
            if (this.activity.mChannelLikeChkBox.isChecked()) {
                this.activity.mChannelLikeChkBox.setChecked(false);
            }
		}

}
