/*
 * Handles a tap on the upsell bar's purchase button by branching on the application's subscription
 * type. When the type is -1, it clears the skip-button preference, logs an analytics event, stops
 * playback and restarts the app with the upsell screen. When the type equals noneType, it logs the
 * same event and authenticates the user, either by showing dialog 4132 or by using the stored
 * sign-in password. Any other subscription type does nothing.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.player.util.PlayerServiceUtil;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;
import com.draratro.snei.mu.phone.util.AppRestarter;

/**
 *
 * Handles the purchase button of the upsell bar.
 *
 */
class AccountClickListener implements View.OnClickListener {

    final SolsMusicBaseActivity activity;

    AccountClickListener(SolsMusicBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // The type is read on every click, so a change made elsewhere applies to the next tap.
        int subscriptionType = QriocityMusicApplication
                .getSubscriptionType();
        if (subscriptionType == -1) {
            Context context = activity.getApplicationContext();
            // Storing "false" under KEY_SKIP_BUTTON means the restarted upsell flow does not treat
            // the skip button as already used.
            BrowserPrefs.putString(activity.getApplicationContext(),
                    "PREF_FILE_BROWSER",
                    "KEY_SKIP_BUTTON", "false");
            AnalyticsTracker.trackEvent(
                    context,
                    "UPSELL_BAR : MOBILE",
                    "PURCHASE_SUBSCRIPTION : MOBILE",
                    "UPSELL_BAR_NOSUBS_USER : MOBILE",
                    0,
                    true,
                    null,
                    0);
            // The player is stopped through its binder only when the service is in the foreground
            // and playing or loading; otherwise the whole player service is stopped.
            if (PlayerService.isForeground() && PlayerService.getPlaybackManager().isPlayingOrLoading()) {
            	// The binder comes from the cached player state, so it stays null, and the stop is
            	// skipped, when no state is cached.
            	activity.mPlayerConnection = PlayerSettings.getInstance().getPlayerState();
            	if (activity.mPlayerConnection != null) {
                    activity.mPlayerBinder = activity.mPlayerConnection.getService();
                }
            	
	            if (activity.mPlayerBinder != null) {
	                activity.mPlayerBinder.stop();
	                // After stopping, the binder's track collection is reset with null arguments,
	                // so nothing is left queued once the app restarts.
	                activity.mPlayerBinder.setTrackCollection(-1, null, false, false, 0, null, null,
                    	false, false);
	            }
            } else {
            	PlayerServiceUtil.stopPlayerService(activity.getApplicationContext());
            }
            // The activity is finished before the restart, so it does not stay on the back stack
            // under the upsell screen.
            activity.finish();
            AppRestarter.restartAppWithUpsell(activity.getApplication(), true, true);

        }
        else if (subscriptionType == QriocityMusicApplication.noneType) {
            AnalyticsTracker.trackEvent(activity.getApplicationContext(),
                    "UPSELL_BAR : MOBILE",
                    "PURCHASE_SUBSCRIPTION : MOBILE",
                    "UPSELL_BAR_NOSUBS_USER : MOBILE",
                    0,
                    true,
                    null,
                    0);
            // Without a remembered password, the user is asked for one in dialog 4132, and
            // PasswordDialogOkListener carries on from there.
            if (!(SettingsManager.isRememberSignInPasswd(activity))) {
                activity.showDialog(4132);
            } else {
                // The stored password goes into mDeviceId, the same field PasswordDialogOkListener
                // fills from the input box.
                activity.mDeviceId = SettingsManager
                        .getSignInPasswd(activity);
                activity.refreshNpStatus();
                // An activity embedded as a child shows the progress dialog on its parent's window
                // instead of its own.
                if (activity.isChild()) {
                    activity.mProgressDialog = ProgressDialog.show(
                            activity.getParent(), "",
                            activity.getString(R.string.AUTHENTICATING_PWD_TXT));
                } else {
                    activity.mProgressDialog = ProgressDialog.show(
                    		activity, "",
                            activity.getString(R.string.AUTHENTICATING_PWD_TXT));
                }
            }
        }
    }
}
