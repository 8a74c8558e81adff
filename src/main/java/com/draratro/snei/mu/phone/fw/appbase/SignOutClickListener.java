/*
 * Sign-out button handler: it stops an active player, clears the license held by the application,
 * then shuts the app down through AppRestarter and finishes the error activity. The application
 * object is cast to QriocityMusicApplication to reach its license manager.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.license.License;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.player.service.PlayerServiceConnection;
import com.draratro.snei.mu.phone.util.AppRestarter;

class SignOutClickListener implements DialogInterface.OnClickListener {
	final HandleErrorActivity activity;

	SignOutClickListener(HandleErrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// stop player service
		PlayerServiceConnection svcConn = PlayerSettings.getInstance().getPlayerState();
		// The service is stopped only when it runs in the foreground with a playback manager that
		// is playing or paused and a stored connection exists.
		if (PlayerService.isForeground() && PlayerService.getPlaybackManager() != null
				&& (PlayerService.getPlaybackManager().isPlaying()
				|| PlayerService.getPlaybackManager().isPaused()) && svcConn != null) {
			PlayerService service = (PlayerService) svcConn.getService();
			if (service != null) {
				service.stop();
			}
		}
		// logout
		QriocityMusicApplication application = (QriocityMusicApplication) activity.getApplication();
		if (application != null) {
			License license = application.getLicenseManager();
			if (license != null) {
				license.clear();
			}
		}
		AppRestarter.finishApp(activity.getApplication());
		activity.finish();
	}
}
