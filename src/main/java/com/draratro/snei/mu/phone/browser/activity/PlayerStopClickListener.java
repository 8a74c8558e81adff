/*
 * Confirms a network mode change that requires playback to end. If the player service is in the
 * foreground, it pauses playback and stops the service. It then dismisses the dialog, asks the
 * activity to switch to the mode given by dialogType, and finishes it.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.player.util.PlayerServiceUtil;

class PlayerStopClickListener implements DialogInterface.OnClickListener {
	final NetworkChangeHandlerActivity activity;

	private int dialogType;
	
	public PlayerStopClickListener(NetworkChangeHandlerActivity activity, int dialogType) {
		this.activity = activity;
		this.dialogType = dialogType;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// stop player service as well.
		if (PlayerService.isForeground()) {
			PlayerService.getPlaybackManager().pause();
			PlayerServiceUtil.stopPlayerService(activity.getApplicationContext());
		}
		dialog.dismiss();
		activity.changeNetworkMode(dialogType);
		activity.finish();
	}
}
