/*
 * When a dialog is cancelled, for example with the back key, this dismisses it and unticks the
 * activity's channel like check box.
 */
package com.draratro.snei.mu.phone.player.activity;

import android.content.DialogInterface;

class ChannelLikeCancelListener implements DialogInterface.OnCancelListener {

    final PlayerActivity activity;

    ChannelLikeCancelListener(PlayerActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onCancel(DialogInterface dialog) {

            // The null check guards only the dismiss; the check box is reset either way.
            if (dialog != null) {
                dialog.dismiss();
            }

            if (this.activity.mChannelLikeChkBox.isChecked()) {
                this.activity.mChannelLikeChkBox.setChecked(false);
            }
		}
}
