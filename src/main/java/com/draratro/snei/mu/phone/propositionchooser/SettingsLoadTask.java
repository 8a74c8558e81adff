/*
 * Background task that reads configuration for the shared PropositionChooserState: the environment
 * name, used as productTitle, and the default entitlement id, used as productMessage. When it
 * completes it posts message 2 to the owner's handler.
 */
package com.draratro.snei.mu.phone.propositionchooser;

import android.os.AsyncTask;

import com.draratro.snei.mu.nutil.common.config.SolsConfig;
import com.draratro.snei.mu.phone.fw.license.LicenseUtil;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

import net.a.a.ticket.Entitlement;

class SettingsLoadTask extends AsyncTask<Integer, Void, Integer> {
	final PropositionChooserState owner;

	SettingsLoadTask(PropositionChooserState owner) {
		this.owner = owner;
	}

	@Override
	protected Integer doInBackground(Integer... notused) {

		// With no product request nothing is read, yet message 2 is still sent.
		if (owner.productRequest != null) {
			owner.productTitle = SolsConfig.getEnvironment(owner.activity);

			Entitlement entitlement = LicenseUtil.getDefaultEntitlement(owner.productRequest);
			// productMessage is the entitlement id when a default entitlement exists for the
			// request, and null when it does not.
			owner.productMessage = entitlement != null ? LicenseUtil.getEntitlementId(entitlement) : null;

			SettingsManager.getSubscriptionType(owner.activity);
		}

		return 0;
	}

	/**
	 * Runs on the UI thread after the background work and posts message 2.
	 */
	protected void onSettingsLoaded(Integer result) {
		owner.messageHandler.sendMessage(owner.messageHandler
				.obtainMessage(2));
	}

	@Override
	protected void onPostExecute(Integer result) {
		onSettingsLoaded(result);
	}
}
