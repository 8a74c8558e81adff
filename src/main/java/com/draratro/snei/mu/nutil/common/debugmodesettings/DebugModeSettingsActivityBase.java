/*
 * Debug-only preference screen for the two keys np_env and log_level in the default shared
 * preferences, which DebugSettings reads. It closes at once unless the build is debug-signed, and
 * otherwise loads its layout resource from the platform util and shows the current values as
 * summaries. It listens for changes only while resumed. An np_env edit makes the next onPause
 * apply the debug settings and restart the app process, unless the activity was launched for
 * instrumentation tests. Mobile devices also get a Reset menu item that removes both keys.
 */
package com.draratro.snei.mu.nutil.common.debugmodesettings;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;

import com.draratro.snei.mu.nutil.common.config.DeviceType;
import com.draratro.snei.mu.nutil.common.config.PlatformDiversity;
import com.draratro.snei.mu.nutil.common.config.PlatformDiversityUtil;
import com.draratro.snei.mu.nutil.common.config.SolsConfig;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DebugModeSettingsActivityBase extends PreferenceActivity implements OnSharedPreferenceChangeListener {

    /**
     * Stays null if the layout lacks an np_env entry; every access checks for that.
     */
    private EditTextPreference npEnvPref;
    private ListPreference logLevelPref;
    /**
     * Becomes true on the first np_env change and stays true for the rest of this instance's life.
     */
    private boolean envChanged = false;

    /**
     * Runs from onCreate and after Reset. A missing key shows as "Log level: null", because
     * concatenating a null string gives the word null.
     */
    private void refreshSummaries() {
    	
        SharedPreferences sharedPref = getPreferenceScreen().getSharedPreferences();
        
        // Environment EditText
        npEnvPref = (EditTextPreference) findPreference("np_env");
		if (npEnvPref != null) {
            // Sets text input with the URI variation for the environment field.
            npEnvPref.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
            npEnvPref.setSummary("Environment: " + sharedPref.getString("np_env", null) );
        }

        // Log Level ListPreference        
        logLevelPref = (ListPreference) findPreference("log_level");
        // Used without a null check, so the preference resource has to contain log_level.
        logLevelPref.setSummary("Log level: " + sharedPref.getString("log_level", null) ); 
    }

    /**
     * Takes the store from the preference screen, which is the same store that
     * unregisterPrefListener later detaches from.
     */
    private void registerPrefListener() {
        PreferenceScreen prefScrn = getPreferenceScreen();
        if (prefScrn != null) {
            prefScrn.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }
    }

    private void unregisterPrefListener() {
        PreferenceScreen prefScrn = getPreferenceScreen();
        if (prefScrn != null) {
            prefScrn.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    /**
     * When the build is not debug-signed, finish is called and nothing is loaded or shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (!SolsConfig.isDebugBuildSigned(this)){
            finish();
        } else {
            addPreferencesFromResource(PlatformDiversity.getInstance().getPlatformUtil()
                    .getPreferencesResId());
            refreshSummaries();
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Adds the Reset entry with id 0 on mobile only; returning true lets the menu appear.
        boolean result = super.onCreateOptionsMenu(menu);
        // Reset MenuItem is available only on mobile
        if (PlatformDiversity.getInstance().getDeviceType() == DeviceType.MOBILE) {
            menu.add(0, 0, 0, "Reset").setIcon(android.R.drawable.ic_menu_revert);
            result = true;
        }
        return result;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {

        // Delete Environment/Log Level shared preference values
        int itemId = item.getItemId();
        // Id 0 is the Reset entry; every item, Reset included, returns false.
        if (itemId == 0) {

            SharedPreferences sharePrefs = getPreferenceScreen().getSharedPreferences();
            Editor edit = sharePrefs.edit();

            edit.remove("np_env");
            edit.remove("log_level");

            // Uses the asynchronous apply where the platform offers it (API 9 and later), and
            // commit otherwise.
            if (Build.VERSION.SDK_INT > 8) {
                edit.apply();
            } else {
                edit.commit();
            }            

            // The removals also reach the registered listener, which sets envChanged for np_env,
            // so a restart follows when the screen is left.
            refreshSummaries();
        }

        return false;
    }

    @Override
    protected void onPause() {
        // Unregistering here means changes after this point no longer update the flag or the
        // summaries.
        super.onPause();
        unregisterPrefListener();
        boolean isTestMode = false;
		// Scans the launching intent's categories; the instrumentation test category suppresses
		// the restart below.
		Set<String> categories = getIntent().getCategories();
		if (null != categories) {
			Iterator<String> categoryIterator = categories.iterator();
			while (categoryIterator.hasNext()) {
				String data = categoryIterator.next();
				if (data.equals("android.intent.category.FRAMEWORK_INSTRUMENTATION_TEST")) {
					isTestMode = true;
					break;
				}
			}
		}        
        // Only an np_env change triggers this; the platform util applies the settings before the
        // process is restarted.
        if (!isTestMode && envChanged) {
			PlatformDiversity util = PlatformDiversity.getInstance();
			PlatformDiversityUtil platformUtil = util.getPlatformUtil();
			platformUtil.applyDebugSettings(this);

			ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
			// Compares every running process with the platform util's process name and restarts
			// the matching one.
			for (RunningAppProcessInfo appProc : appProcesses) {
				if (appProc.processName.equals(PlatformDiversity.getInstance().getPlatformUtil()
						.getProcessName())) {
					activityManager.restartPackage(appProc.processName);
				}
			}
        }
    }

    /**
     * Re-registers on each resume, matching the unregistration in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerPrefListener();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String key) {
        // Update EditText Summary
        if (key.equals("np_env")) {
            // After a key is removed, s is null and the summary stays unchanged, but envChanged is
            // still set.
            String s = sharedPrefs.getString(key, null);
            if(s!= null && (npEnvPref != null)) npEnvPref.setSummary("Environment: " + s);
            // Set a flag
            envChanged = true;

        } else if (key.equals("log_level")) {
            String s = sharedPrefs.getString(key, null);
            if(s!= null) logLevelPref.setSummary("Log level: " + s);
        }
    }

}
