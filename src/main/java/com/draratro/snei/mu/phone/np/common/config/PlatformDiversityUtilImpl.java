/*
 * Supplies fixed values for this build: two package-style name strings and three XML resource ids,
 * one of which getVersionCode returns.
 */
package com.draratro.snei.mu.phone.np.common.config;

import android.content.Context;

import com.draratro.snei.mu.nutil.common.config.PlatformDiversityUtil;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

public class PlatformDiversityUtilImpl implements
		PlatformDiversityUtil {

	@Override
	public String getDisplayName() {
		return "com.draratro.snei.mu.phone.solsmusicdebug";
	}

	@Override
	public void applyDebugSettings(final Context context) {
		// The only debug setting applied is clearing the saved sign-in id through SettingsManager.
		SettingsManager.clearSignInId(context);
	}

	@Override
	public int getVersionCode() {
		return R.xml.countrytable;
	}

	@Override
	public int getXmlResId() {
		return R.xml.sols_music_config;
	}

	@Override
	public int getPreferencesResId() {
		return R.xml.debugmode_pref;
	}

	@Override
	public String getProcessName() {
		return "com.draratro.snei.mu.phone";
	}
}
