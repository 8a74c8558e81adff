/*
 * Shows a splash layout and dialog 2, then asks OfflineModeManager to switch the app to offline
 * mode as a user-forced change, after marking the application for a forced refresh. The request is
 * made on create and again for every new intent. Each call to finish() also sets the application's
 * licenseChecked flag. Back finishes the activity, and the search key is consumed.
 */
package com.draratro.snei.mu.phone.startup;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.appbase.ModeChangeType;
import com.draratro.snei.mu.phone.fw.appbase.OfflineModeManager;
import com.draratro.snei.mu.phone.fw.appbase.SolsMusicBaseActivity;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

/**
 * Shows the splash and requests the switch to offline mode.
 */
public class OfflineLaunchActivity extends SolsMusicBaseActivity
{
    private Intent nextIntent = null;
    private OfflineModeManager offlineModeManager = null;

    /**
     * Override - Fragment.
     *
     * @see
     * com.draratro.snei.mu.phone.fw.appbase.SolsMusicBaseActivity#onExtraInit()
     */
    @Override
    protected void onExtraInit()
    {
        // Intentionally Left Blank.
    }

    /**
     * Shows the splash and requests a user-forced change to offline mode.
     */
    private void onStoreEmptied()
    {
        Logger.debug("intent.getAction() = " + getIntent().getAction(), this);
	Logger.debug("SettingsMgr.isOfflineMode? " + SettingsManager.isOfflineMode(getApplicationContext()), this);
	Logger.debug("isUserForcedOfflineMode? " + SettingsManager.isOnlineModeUser(getApplicationContext()), this);
	Logger.debug("Task root? " + isTaskRoot(), this);
	showDialog(2);
	OfflineModeManager appModeChangeHandlerObj = OfflineModeManager
	    .getInstance(getApplication());
	// Without a manager instance only the dialog is shown, and no mode change is requested.
	if (null != appModeChangeHandlerObj) {
	    ((QriocityMusicApplication) getApplicationContext())
		.setForceRefresh(true);
	    if (null != nextIntent) {
		Logger.debug("appModeChangeHandlerObj.setNextIntent: "
			     + nextIntent.toString(), this);
		appModeChangeHandlerObj.setPendingIntent(nextIntent);
	    }
	    Logger.debug(
			 "appModeChangeHandlerObj.requestStartModeChange to offline.",
			 this);
	    appModeChangeHandlerObj.changeMode(getApplication(), true,
					       ModeChangeType.MODE_CHANGE_USER_FORCE_OFFLINE, true);
	}

    }

    /**
     * Override.
     *
     * @see android.app.Activity#onDetachedFromWindow()
     */
    @Override
    public void onDetachedFromWindow()
    {
        // Intentionally empty.
    }

    /**
     * Override.
     *
     * @see android.app.Activity#finish()
     */
    @Override
    public void finish()
    {
        // Set on each finish, including the one triggered by the back key.
        Logger.debug("finish()", this);
        ((QriocityMusicApplication) getApplicationContext()).licenseChecked = true;
        super.finish();
    }

    /**
     * Override.
     *
     * @see com.draratro.snei.mu.phone.fw.appbase.SolsMusicBaseActivity#onCreate(
     * android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Logger.debug("[" + this.hashCode() + "] onCreate()", this);
        setContentView(R.layout.startup_customdialog_splash_only);
        // The content view is set first so the splash is in place before the dialog and the mode
        // request.
        onStoreEmptied();
    }

    /**
     * Override - Fragment.
     *
     * @see com.draratro.snei.mu.phone.fw.appbase.SolsMusicBaseActivity#onDestroy()
     */
    @Override
    protected final void onDestroy()
    {
        Logger.debug("[" + this.hashCode() + "] onDestroy()", this);
        // The callback is reset only when a manager is held, and the field is then cleared before
        // the base teardown.
        if (offlineModeManager != null) {
            offlineModeManager.resetCallback();
        }
        offlineModeManager = null;
        super.onDestroy();
    }

    /**
     * Back finishes the activity; the search key is swallowed.
     *
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = true;

        switch (keyCode) {
        // Returning true with no action consumes the search key.
        case KeyEvent.KEYCODE_SEARCH:
            break;
        case KeyEvent.KEYCODE_BACK:
            finish();
            break;
        default:
            handled = super.onKeyDown(keyCode, event);
            break;

        }

        return handled;

    }

    /**
     * Override - Fragment.
     *
     * @see
     * com.draratro.snei.mu.phone.fw.appbase.SolsMusicBaseActivity#onNewIntent(
     * android.content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Logger.debug("onNewIntent() - " + intent, this);
        // setIntent makes getIntent() inside onStoreEmptied refer to the new intent before the
        // request is made again.
        setIntent(intent);

        onStoreEmptied();
    }

    /**
     * Override - Fragment.
     *
     * @see
     * com.draratro.snei.mu.phone.fw.appbase.SolsMusicBaseActivity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();

        hideUpsellBarIfFinishing();
    }

    /**
     * Override - Fragment.
     *
     * @see
     * com.draratro.snei.mu.phone.fw.appbase.SolsMusicBaseActivity#onStart()
     */
    @Override
    public void onStart() {
        Logger.debug("[" + hashCode() + "] onStart()", this);
        super.onStart();
    }

    /**
     * Override - Fragment.
     *
     * @see
     * com.draratro.snei.mu.phone.fw.appbase.SolsMusicBaseActivity#onStop()
     */
    @Override
    public void onStop()
    {
        Logger.debug("[" + hashCode() + "] onStop()", this);

        if (offlineModeManager != null)
        {
            offlineModeManager.resetCallback();
        }

        super.onStop();
    }
}
