/*
 * Skip handler for the upsell dialog. It stores the text false under KEY_SKIP_BUTTON in the
 * browser preferences, records an analytics event labelled with upsellType and stops playback. It
 * then dismisses the dialog, finishes the activity and relaunches the app. Playback is wound down
 * through the remote service when something is playing in the foreground, and by stopping the
 * player service otherwise.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.service.PlayerRemote;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.player.service.PlayerServiceConnection;
import com.draratro.snei.mu.phone.player.util.PlayerServiceUtil;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;
import com.draratro.snei.mu.phone.util.AppRestarter;

class SkipUpsellClickListener implements DialogInterface.OnClickListener {
	final HandleErrorActivity activity;

	SkipUpsellClickListener(HandleErrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// The value is stored as the string false, not a boolean, so it must be read back as a
		// string.
		BrowserPrefs.putString(activity.getApplicationContext(),
				"PREF_FILE_BROWSER", "KEY_SKIP_BUTTON", "false");

		// Record analytics event for upsell

		AnalyticsTracker.trackEvent(
			activity.getApplicationContext(),
		    "UPSELL_DIALOG : MOBILE",
		    "PURCHASE_SUBSCRIPTION : MOBILE",
		    activity.upsellType + " : MOBILE", 0, true, null, 0);

		// stop player service
		PlayerRemote pService = null;
        // While playing in the foreground, the service is stopped in order: pause, stop, empty
        // the queue, release. Otherwise the whole service is stopped.
        if (PlayerService.isForeground() && PlayerService.getPlaybackManager() != null && PlayerService.getPlaybackManager().isPlaying()) {
            PlayerServiceConnection svcConn = PlayerSettings
                    .getInstance().getPlayerState();
            if (svcConn != null) {
                // If the connection or its service is null, this branch stops nothing and the app
                // is still restarted below.
                pService = svcConn.getService();
            }
            if (pService != null) {
                pService.pause();
                pService.stop();
                pService.setTrackCollection(-1, null, false, false, 0, null, null, false, false);
                pService.releasePlaybackManager();
            }
        } else {
            PlayerServiceUtil.stopPlayerService(activity.getApplicationContext());
        }

        // dismiss dialog
        dialog.dismiss();
        // close view
        activity.finish();

        // restart the app
        boolean relaunch = true;
        AppRestarter.restartApp(activity.getApplication(), relaunch);
	}
}
