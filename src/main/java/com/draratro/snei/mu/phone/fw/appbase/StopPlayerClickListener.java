/*
 * Button handler that stops the player through the service connection saved in PlayerSettings,
 * when both the connection and its service exist, then dismisses the dialog and finishes the
 * activity.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.service.PlayerRemote;
import com.draratro.snei.mu.phone.player.service.PlayerServiceConnection;

class StopPlayerClickListener implements DialogInterface.OnClickListener {
	final HandleErrorActivity activity;

	StopPlayerClickListener(HandleErrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// stop player service
		PlayerServiceConnection svcConn = PlayerSettings.getInstance().getPlayerState();
		// Unlike SignOutClickListener, no foreground or playing check is made here.
		if (svcConn != null) {
			PlayerRemote service = svcConn.getService();
			if (service != null) {
				service.stop();
			}
		}
		dialog.dismiss();
		activity.finish();
	}
}
