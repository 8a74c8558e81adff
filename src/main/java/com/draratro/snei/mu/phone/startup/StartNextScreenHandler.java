/*
 * Picks and opens the screen that follows startup when it handles a message whose what is 1. If
 * playback is active and the launch did not come from the launcher, it resumes a running player,
 * either a channel or the library. Otherwise it uses mResultIntent or the activity_after_startup
 * extra, falling back to the home screen. Free-tier users take a separate branch that returns
 * early. After that, the usage-dialog setting and sInitialized decide whether a screen opens or
 * online mode starts. Every path except that free-tier return finishes the launch activity.
 */
package com.draratro.snei.mu.phone.startup;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.browser.activity.ActivityHome;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.browser.util.SubscriptionChecker;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.license.ProductLevel;
import com.draratro.snei.mu.phone.fw.prefetch.LibraryPrefetchManager;
import com.draratro.snei.mu.phone.player.activity.MyLibraryPlayerActivity;
import com.draratro.snei.mu.phone.player.activity.PlayerChannelActivity;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.ErrorBroadcaster;

/**
 * Receive a message and start next screen.
 * 
 */
class StartNextScreenHandler extends Handler {
	/**
	 * The launch activity whose intent extras and fields (mResultIntent, mIsHomeActive,
	 * mCustomDialog) this handler reads and sets, and which it finishes once the next screen is
	 * chosen.
	 */
	final OnlineLaunchActivity activity;
	
    StartNextScreenHandler(OnlineLaunchActivity parent) {
    	super();
    	activity = parent;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Only what == 1 does anything; any other message falls to the default branch and is
        // dropped.
        switch (msg.what) {
            case 1:
                Intent newIntent = null;
                boolean playerStarted = false;
                // Resume the next Activity.
                newIntent = (Intent) activity.getIntent().getParcelableExtra("activity_after_startup");
                // When the skip button is set, the player and mResultIntent checks are bypassed
                // and newIntent stays as the extra read above.
                if (!SubscriptionChecker.getInstance().isSkipButtonSet(activity.getApplicationContext())) {
                    boolean serviceRunning = false;
                    // The player is resumed only when the playback service is in the foreground,
                    // is playing or loading, and the intent_launcher extra is absent or false.
                    if (PlayerService.isForeground() && PlayerService.getPlaybackManager().isPlayingOrLoading() && !activity.getIntent().getBooleanExtra("intent_launcher", false)) {
                        Logger.debug("startNextScreen()-> serviceRunning -> player launch.", this);
                        serviceRunning = true;
                    }
                    if (serviceRunning) {
                        if (PlayerService.getPlaybackManager().isFavoriteChannel()) {
                            newIntent = new Intent(activity.getApplicationContext(), PlayerChannelActivity.class);
                            newIntent.putExtra("COLLECTION_TYPE", 1);

                            // Channel details come from the recently played channel saved in
                            // PREF_FILE_BROWSER; each one defaults to an empty string.
                            final String channelGuid = BrowserPrefs.getString(activity.getContext(), "PREF_FILE_BROWSER", "KEY_RECENT_CHANNEL_GUID", "");
                            final String channelName = BrowserPrefs.getString(activity.getContext(), "PREF_FILE_BROWSER", "KEY_RECENT_CHANNEL_NAME", "");
                            final String channelImageGuid = BrowserPrefs.getString(activity.getContext(), "PREF_FILE_BROWSER", "KEY_RECENT_CHANNEL_IMAGE_GUID", "");
                            
                            newIntent.putExtra("COLLECTION_NAME", channelName);
                            newIntent.putExtra("GUID", channelGuid);
                            
                            // Without a saved channel GUID there is nothing to open. The launch
                            // activity finishes, and break leaves the switch, so the free-tier and
                            // usage-dialog steps below do not run.
                            if (channelGuid.equals("")) {
                                activity.finish();
                                
                                break;
                            }
                            
                            newIntent.putExtra("TRACKCOUNT", Integer.toString(PlayerService.getPlaybackManager().getTrackCount()));
                            newIntent.putExtra("COLLECTION_IMAGE_GUID", channelImageGuid);
                            newIntent.putExtra("COLLECTION_TYPE", 1);
                        }
                        else {
                            newIntent = new Intent(activity.getApplicationContext(), MyLibraryPlayerActivity.class);
                        }
                        // CLEAR_TOP reuses a player activity already in the task and drops those
                        // above it. playerStarted later stops the usage-dialog step from starting
                        // a second screen.
                        newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(newIntent);
                        activity.overridePendingTransition(0, 0);
                        playerStarted = true;
                        
                        activity.mIsHomeActive = true;
                        
                    } else {
                        // A result intent set on the launch activity takes priority over the
                        // startup extra.
                        newIntent = (Intent) activity.getIntent().getParcelableExtra("activity_after_startup");
                        if (activity.mResultIntent != null) {
                            newIntent = activity.mResultIntent;
                        }
                    }
                }
                // Free users return here, so the launch activity is not finished by this handler.
                // Only the WEB_SUB product level gets a response: the home screen when the
                // upgrade-info pref is set, otherwise error broadcast 4164.
                if (SubscriptionChecker.getInstance().isFree(activity.getApplicationContext())) {
                    if (((QriocityMusicApplication) activity.getApplicationContext()).getLicenseManager().getProductLevel() == ProductLevel.WEB_SUB) {
                        if (BrowserPrefs.getBoolean(activity.getApplicationContext(), "PREF_FILE_BROWSER", "KEY_HOME_ONLY_UPGRADE_INFO", false)) {
                            Intent homeIntent = new Intent(activity.getApplicationContext(), ActivityHome.class);
                            
                            LibraryPrefetchManager.enabled = true;
                            activity.startActivity(homeIntent);
                            activity.overridePendingTransition(0, 0);
                        }
                        else {
                            ErrorBroadcaster.sendErrorBroadcast(activity.getApplicationContext(), 4164, false);
    
                        }
                    }
                    return;
                }
                // A null target falls back to the home screen, which also turns library
                // prefetching on.
                if (newIntent == null) {
                    newIntent = new Intent(activity.getApplicationContext(), ActivityHome.class);
                    LibraryPrefetchManager.enabled = true;
                    activity.mIsHomeActive = true;
                } else if (!activity.getIntent().getBooleanExtra("intent_launcher", false)
                        && !activity.getIntent().hasExtra("activity_after_startup")
                        && !(activity.getIntent()
                                .getParcelableExtra("activity_after_startup") instanceof Intent)) {
                    activity.getIntent().removeExtra("activity_after_startup");
                }
                
                // check for the usage dialog
                if (!SettingsManager.isUsageDialog(activity.getApplicationContext())) {
                    if (!playerStarted) {
                        activity.startActivity(newIntent);
                        activity.overridePendingTransition(0, 0);
                    }
                    activity.mIsHomeActive = true;
                } else if (OnlineLaunchActivity.sInitialized == false) {
                    activity.enterOnlineMode();
                } else {
                    // Only open the Home screen when not started by the launcher
                    if (activity.getIntent().getBooleanExtra("intent_launcher", false)) {
                        if ((activity.getIntent().hasExtra("activity_after_startup"))
                                && (activity.getIntent().getParcelableExtra("activity_after_startup") instanceof Intent)) {
                            activity.startActivity(newIntent);
                        }
                            
                    } else {
                        Intent homeIntent = new Intent(activity.getApplicationContext(), ActivityHome.class);
                        LibraryPrefetchManager.enabled = true;
                        activity.startActivity(homeIntent);
                        activity.overridePendingTransition(0, 0);
                        activity.mIsHomeActive = true;
                        
                        if (activity.mCustomDialog != null) {
                            
                        }
                    }
                }
                // Finish the LaunchActivity.
                activity.finish();
                break;
            default:
                break;
        }
    }
}
