/*
 * Opens the account management page when its preference is clicked. It starts
 * ActivityLiquidGRCWebview with the key "ACCOUNT_MANAGEMENT" in the "url" extra, the same extra
 * name SettingsLegalActivity uses for its page keys.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.content.Intent;
import android.preference.Preference;

import com.draratro.snei.mu.phone.webview.activity.ActivityLiquidGRCWebview;

class AccountManagementListener implements Preference.OnPreferenceClickListener {	
	final SettingsActivity activity;

	AccountManagementListener(final SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {
		// Nothing is started once the activity's destroyed flag is set, but the click is still
		// reported as handled.
		if (!activity.destroyed) {
			final Intent webIntent = new Intent(
					activity.getApplicationContext(),
					ActivityLiquidGRCWebview.class);
			webIntent.putExtra("url",
					"ACCOUNT_MANAGEMENT");
			activity.startActivity(webIntent);
		}	
		return true;
	}
}
