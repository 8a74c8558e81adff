/*
 * On click, this looks up the URL configured under "about-music-unlimited" in SolsConfig and
 * starts an ACTION_VIEW intent for it. Unlike the other listeners here, it does not check the
 * destroyed flag.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.draratro.snei.mu.nutil.common.config.SolsConfig;

class OpenAboutUrlPreferenceListener implements Preference.OnPreferenceClickListener {	
	final SettingsActivity activity;

	OpenAboutUrlPreferenceListener(final SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {
		final String urlStr = SolsConfig.getUrl(activity, "about-music-unlimited");
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(urlStr));
        activity.startActivity(intent);
		return true;
	}
}
