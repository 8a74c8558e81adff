/*
 * Handles the sign-in screen buttons by view id. A view with id 0 closes dialog 2 and finishes the
 * activity, Account opens the account creation webview, the sign-in button validates and submits
 * the entered credentials, and Skip goes on without an account. The sign-in path compares the new
 * user with the stored sign-in data and with the last user kept in browser prefs. When the account
 * changes it clears the license and resets player and startup state, then passes the credentials
 * to mStartupFlow. Both sign-in and Skip record KEY_SKIP_BUTTON and KEY_LAST_USER and set
 * connectivityEnabled.
 */
package com.draratro.snei.mu.phone.startup;

import android.content.Intent;
import android.view.View;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.appbase.SolsMusicBaseActivity;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.player.service.PlayerServiceConnection;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.webview.activity.ActivityLiquidGRCWebview;

/**
 * Initiates the account authentication and license request.
 * 
 */
class SignInClickListener implements View.OnClickListener
{
    /**
     * The containing activity.
     */
    private final OnlineLaunchActivity activity;

    /**
     * Constructs a new click listener, with the launch activity.
     * 
     * @param activity The launch activity associated with this dialog.
     */
    SignInClickListener(final OnlineLaunchActivity activity)
    {

        this.activity = activity;
    }

    /**
     * Attempts to register with the user entered credentials, or skip signin.
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v)
    {
    	String userID;

        // Runs on every click, whatever the view, so the search screen's last tab is reset to 0
        // before any branch.
        BrowserPrefs.putInt(activity.getApplicationContext(),
        		"PREF_FILE_BROWSER",
        		"SEARCH_LAST_TAB",
        		0);

        switch (v.getId())
        {
        case 0:
            activity.removeDialog(2);
            activity.finish();
            break;
        case R.id.Account:
        {
        	final Intent intent = new Intent(activity.getBaseContext(), ActivityLiquidGRCWebview.class);
            intent.putExtra("url", "CREATE_ACCOUNT");
            activity.startActivity(intent);
            break;
        }
        case R.id.SignInDialog_SigninBtn:
        {
        	BrowserPrefs.putString(activity.getApplicationContext(), "PREF_FILE_BROWSER", "KEY_SKIP_BUTTON", "false");
        	userID = activity.mCustomDialog.getId();
        	activity.mDialogMessage = activity.mCustomDialog.getPassword();
            // Only empty strings are rejected here, showing dialog 17; a null id passes on to the
            // else branch.
            if ("".equals(userID) || "".equals(activity.mDialogMessage))
            {
            	activity.showDialog(17);
            }
             else
            {
                activity.resetShortcutIcon();
            	activity.showDialog(2);
                if (userID != null)
                {
                    SettingsManager.hasNetworkConnection(activity.getApplicationContext());
                }
                /*
                 * If the user name or password differ from the stored ones, clear the license
                 * and store the new user name.
                 */
                if (userID == null || !userID.equals(SettingsManager.getSignInId(activity)) 
                		|| !activity.mDialogMessage.equals(SettingsManager.getSignInPasswd(activity)))
                {
                    ((QriocityMusicApplication) activity.getApplication())
                            .getLicenseManager().clear();
                    SettingsManager.setSignInId(activity.getApplicationContext(), userID);
                }
                ((QriocityMusicApplication) activity.getApplicationContext()).licenseChecked = false;
                /*
                 * In the case where we are switching between accounts, everything must be reset.
                 */
                final String lastUser = BrowserPrefs.getString(activity.getApplicationContext(),
                	"PREF_FILE_BROWSER", 
                	"KEY_LAST_USER",
                	userID);
                // lastUser falls back to userID when nothing is stored, so a first sign-in does no
                // reset. A stored "alice" followed by "bob", or any sign-in after Skip stored
                // ANONYMOUS, takes the reset branch.
                if (!lastUser.equals(userID) || lastUser.equals("ANONYMOUS"))
                {
                    PlayerServiceConnection playerConn = PlayerSettings.getInstance().getPlayerState();
                    // The player is reset only when the service is in the foreground, playback is
                    // playing, loading or paused, and the connection holds a service.
                    if (PlayerService.isForeground()
                            && (PlayerService.getPlaybackManager().isPlayingOrLoading()
                            || PlayerService.getPlaybackManager().isPaused()))
                    {
                        PlayerService service = (PlayerService)playerConn.getService();
                        if (service != null)
                        {
                            service.resetPlayerService();
                        }
                    }
                    activity.resetStartupPrefs();
                    activity.resetHomeLayoutOrder();
                    activity.clearTabIndexPrefs();
                }
                // Written only after the comparison above, so the next sign-in is compared against
                // this user.
                BrowserPrefs.putString(activity.getApplicationContext(), "PREF_FILE_BROWSER", "KEY_LAST_USER", userID);

                // The startup flow receives the credentials only after the license and state
                // resets above.
                activity.mStartupFlow.setCredentials(userID, activity.mDialogMessage);
                QriocityMusicApplication.connectivityEnabled = true;
                SolsMusicBaseActivity.sUpsellDismissed = false;
                
            }
            break;
        }
        case R.id.Skip:
        {
            BrowserPrefs.putString(activity.getApplicationContext(), "PREF_FILE_BROWSER", "KEY_SKIP_BUTTON", "true");
            // The stored sign-in id and password are dropped, so the session keeps no account.
            SettingsManager.clearSignInId(activity.getApplicationContext());
            SettingsManager.clearSignInPasswd(activity.getApplicationContext());

            // The progress views are null-checked because they may be absent.
            if (activity.mSplashProgressBar != null)
            {
                activity.mSplashProgressBar.setVisibility(View.VISIBLE);
            }

            if (activity.mSplashPercentText != null)
            {
                activity.mSplashPercentText.setVisibility(View.VISIBLE);
            }

            activity.showDialog(2);

            // Marking the last user as ANONYMOUS sends the next sign-in through the reset branch,
            // whatever id it uses.
            BrowserPrefs.putString(activity.getApplicationContext(),
            		"PREF_FILE_BROWSER", 
            		"KEY_LAST_USER",
            		"ANONYMOUS");
            // No credentials are passed here; the startup flow is told to complete the first
            // launch directly.
            activity.mStartupFlow.completeFirstLaunch();
            QriocityMusicApplication.connectivityEnabled = true;
            SolsMusicBaseActivity.sUpsellDismissed = false;
            break;
        }
        default:
        	break;
        }
    }
}
