/*
 * Downloads an NP ticket for a sign-in and turns its entitlements into a LicenseInfo with a
 * product tier. It saves account, region and credential data through SettingsManager and reports
 * how the tier changed. checkLicense reads the previous settings before it overwrites them, so its
 * comparison uses the prior account and tier. renewPending and the ticket expiry kept in
 * licenseInfo decide whether a call downloads at all; setForceUpdate(true) and clear each make the
 * next call download. The getters return whatever LicenseInfo the last completed renewal stored.
 */
package com.draratro.snei.mu.phone.fw.application;

import android.content.Context;
import android.os.Bundle;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.license.License;
import com.draratro.snei.mu.phone.fw.license.LicenseError;
import com.draratro.snei.mu.phone.fw.license.LicenseException;
import com.draratro.snei.mu.phone.fw.license.LicenseUpdateResult;
import com.draratro.snei.mu.phone.fw.license.LicenseUtil;
import com.draratro.snei.mu.phone.fw.license.ProductLevel;
import com.draratro.snei.mu.phone.np.reasoncode.AccountManager;
import com.draratro.snei.mu.phone.np.reasoncode.NpException;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.startup.NetworkStatusImpl;
import com.draratro.snei.mu.phone.startup.UpdateType;
import com.draratro.snei.np.android.account.AccountClient;
import net.a.a.ticket.Account;
import net.a.a.ticket.Entitlement;
import net.a.a.ticket.Ticket;

import java.util.Date;

/**
 * Manages license renewal.
 */
class LicenseManager implements License {
	/*
	 * Entitlements taken from the last downloaded NP ticket
	 */
	Entitlement premiumSubscription;
	Entitlement basicSubscription;
	Entitlement activeSubscription;
	Entitlement webSubscription;
	Entitlement paidUpgrade;
	Entitlement trialUpgrade;
	/**
	 * Subject of the last non-null ticket; it is kept across calls, so a renewal whose download
	 * returns null reuses it.
	 */
	Account npTicket;

	/**
	 * Current application instance.
	 */
	final QriocityMusicApplication application;

	/*
	 * License information
	 */
	LicenseInfo licenseInfo;

	/**
	 * Flag indicating a license renewal is pending.
	 */
	private boolean renewPending;

	/** Constructor. */
	LicenseManager(QriocityMusicApplication application) {
		this.application = application;
		this.licenseInfo = new LicenseInfo();
		// Starts true so the first checkLicense downloads a ticket.
		this.renewPending = true;
		premiumSubscription = null;
		basicSubscription = null;
		activeSubscription = null;
		webSubscription = null;
		paidUpgrade = null;
		trialUpgrade = null;
		npTicket = null;
	} 

	/**
	 * Returns 1 for an upgrade, -1 for a downgrade and 0 otherwise, from the stored level of the
	 * old tier to the new tier. From PREMIUM, any other tier gives -1. Only PREMIUM and BASIC rank
	 * above the bottom, so NONE to WEB_SUB gives 0. Example: oldTier is the BASIC level and tier
	 * is PREMIUM, so the result is 1.
	 */
	private int compareTier(int oldTier, ProductLevel tier) {
		int ret = 0;
		if (oldTier == ProductLevel.PREMIUM.getLevel()) {
			switch (tier) {
				case PREMIUM:
					break;
				case BASIC:
				case NONE:
				default:
					// down
					ret = -1;
					break;
			}
		} else if (oldTier == ProductLevel.BASIC.getLevel()) {
			switch (tier) {
				case PREMIUM:
					// up
					ret = 1;
					break;
				case BASIC:
					break;
				case NONE:
				default:
					// down
					ret = -1;
					break;
			}
		} else {
			switch (tier) {
				case PREMIUM:
				case BASIC:
					// up
					ret = 1;
					break;
				default:
					// no change
					break;
			}
		}
		return ret;
	}
	
	
    /*
     * Clears the recent channel 
     */
   private void clearRecentChannel(Context context) {
    // Remove all recently viewed channel details
    BrowserPrefs.putString(application, "PREF_FILE_BROWSER", "KEY_RECENT_CHANNEL_GUID", "null");
    BrowserPrefs.putString(application, "PREF_FILE_BROWSER", "KEY_RECENT_CHANNEL_NAME", "null");
    BrowserPrefs.putString(application, "PREF_FILE_BROWSER", "KEY_RECENT_CHANNEL_IMAGE_GUID", "null");
    // The three channel keys get the literal string null rather than being removed, and the
    // populated flag gets the string false.
    BrowserPrefs.putString(application, "PREF_FILE_BROWSER", "KEY_RECENT_CHANNEL_POPULATED", "false");
   }

	/**
	 * Returns NONE, UPDATE_NEEDED, UPGRADED, DOWNGRADED, UPGRADED_PAID or UPGRADED_TRIAL. signInId
	 * must be non-null because equals is called on it. If downloadTicket throws, or the account
	 * client demands an update, licenseInfo and the stored settings are left unchanged.
	 */
	@Override
	public synchronized LicenseUpdateResult checkLicense(String signInId, String passwd) throws LicenseException, NpException  {
		Logger.debug("[LicenseMgr] renew() start.");

		// judge if user was changed from previous one.
		boolean changedUser = !signInId.equals(SettingsManager.getSignInId(application)); 

		LicenseUpdateResult ret = LicenseUpdateResult.NONE;
		// first, check if license renewal is really necessary (or forced by setForceUpdate).
		if (!renewPending && !isValid()) {
			Logger.debug("[LicenseMgr] renew isn't necessary.");
			renewPending = false;
			ret = LicenseUpdateResult.NONE;
		} else {
			Logger.debug("[LicenseMgr] renew is needed!.");
			ret = LicenseUpdateResult.NONE;
			
			// Abort when a mandatory application update is available.
			NetworkStatusImpl status = new NetworkStatusImpl(QriocityMusicApplication.appContext);
			// currentUserId is set from the device id even when the mandatory-update check aborts
			// the renewal.
			UpdateType upData = status.getLicense();
			QriocityMusicApplication.currentUserId = status.getDeviceId();
			
			
			if (upData.equals(UpdateType.Mandatory)) {
				ret = LicenseUpdateResult.UPDATE_NEEDED;
				Logger.debug("[LicenseMgr] renew() aborted Update Needed");
			} else  {
				if (QriocityMusicApplication.accountInstalled) {
					Bundle accountBundle = new Bundle();
					int result = AccountClient.INSTANCE.queryBundle(accountBundle);
					boolean needUpdate = false;
					// 0 means the query succeeded, and the KNI flags are then tested against a
					// mask. One specific nonzero result also demands an update. Any other failure
					// is ignored and renewal continues.
					if (result == 0) {
						int what = accountBundle.getInt("KNI");
						if((what & 0x20002000) != 0){
							needUpdate = true;
						}
					} else if (result==(int)0x88010002) {
						needUpdate = true;
					}
					if (needUpdate) {
						// Please update your Account Management application.
						throw new LicenseException(LicenseError.ACCOUNT_MANAGER_UPDATE);
					}
				}
				
  			// get a new NP Ticket.
				Ticket ticket = AccountManager.getInstance(application).downloadTicket(signInId, passwd);
				// Entitlements are refreshed only from a non-null ticket; otherwise the previous
				// download's values remain and decide the tier below.
				if (ticket != null) {
					Logger.verbose("[LicenseMgr] NP ticket downloaded:\n" + ticket.toString());
					Logger.debug("[LicenseMgr] NP ticket issued date: " + new Date(ticket.getIssuedDate()));
					Logger.debug("[LicenseMgr] NP ticket expiry date: " + new Date(ticket.getNotOnOrAfterDate()));
					
					premiumSubscription = LicenseUtil.getDefaultEntitlement(ticket);
		            basicSubscription = LicenseUtil.getSubscriptionEntitlement(ticket);
		            activeSubscription = LicenseUtil.getTrialEntitlement(ticket);
		            webSubscription = LicenseUtil.getWebEntitlement(ticket);
		            paidUpgrade = LicenseUtil.getUpgrade1Entitlement(ticket);
		            trialUpgrade = LicenseUtil.getUpgrade2Entitlement(ticket);
				}
				LicenseInfo info = new LicenseInfo();
				
				// get user information.
				if (ticket != null) {
					npTicket = ticket.getSubject();
				}
				String accountId = String.valueOf(npTicket.getAccountId());
				boolean accountChanged = false;
				int oldTier = ProductLevel.NONE.getLevel();
				
				// oldTier comes from settings only for the same account; a new account keeps the
				// NONE level but takes the free-or-changed branch instead of compareTier.
				if (accountId.equals(SettingsManager.getAccountId(application))) {
					oldTier = SettingsManager.getSubscriptionType(application);
					accountChanged = false;
				} else {
					accountChanged = true;
				}
				
				boolean free = false;
				// free tells whether an account id was stored before this call, since setAccountId
				// runs only later.
				if (SettingsManager.getAccountId(application) == null || (SettingsManager.getAccountId(application) != null && SettingsManager.getAccountId(application).equals(""))){
					free = true;
				}
				
				SettingsManager.hasNetworkConnection(application); 

			    // Store sign-in credentials
				if(SettingsManager.isRememberSignInPasswd(application)) {
					SettingsManager.setSignInId(application, signInId);
					SettingsManager.setSignInPasswd(application, passwd);
					SettingsManager.setAutoSignIn(application, true);
				}else {
					SettingsManager.setSignInId(application, signInId);
					SettingsManager.setSignInPasswd(application, passwd);
				}
				
				// Priority is PREMIUM, then BASIC, then WEB_SUB. With none of them, tier stays
				// NONE and both dates stay null.
				if (premiumSubscription != null) {
					// if available premium subscription, stored it.
					Logger.debug("[LicenseMgr] The user has valid Premium subscription: " + premiumSubscription);
					info.tier = ProductLevel.PREMIUM;
					info.startDate = new Date(premiumSubscription.getCreatedDate());
					info.endDate = new Date(premiumSubscription.getExpiredDate());
				}else if (basicSubscription != null) {
					// if available basic subscription, store it.
					Logger.debug("[LicenseMgr] The user has valid Basic subscription: " + basicSubscription);
					info.tier = ProductLevel.BASIC;
					info.startDate = new Date(basicSubscription.getCreatedDate());
					info.endDate = new Date(basicSubscription.getExpiredDate());
				}
				else if(webSubscription != null) {
					Logger.debug("[LicenseMgr] The user has valid Web subscription: " + webSubscription);
					info.tier = ProductLevel.WEB_SUB;
					info.startDate = new Date(webSubscription.getCreatedDate());
					info.endDate = new Date(webSubscription.getExpiredDate());
				}

				// if a trial entitlement is present, remember it.
				if(activeSubscription != null) {
					SettingsManager.setRememberTrial(application, true);
				}

				// store other user informations.
				if (ticket != null) {
					// Without a ticket, ticketExpiry stays 0, so isValid is true afterwards and
					// the next call renews again.
					info.ticketExpiry = ticket.getNotOnOrAfterDate();
				}
				info.userId = npTicket.getOnlineId();
				info.ticketId = npTicket.getAccountId();
				info.planCode = LicenseUtil.getCountry2(npTicket.getRegion());
				info.planLabel = LicenseUtil.getLanguage(npTicket.getRegion());
				if (ticket != null) {
					info.ticketData = ticket.getPayload();
				}
				// Receives the raw region bytes, the same bytes planCode and planLabel are derived
				// from.
				info.ticketSignature = npTicket.getRegion();
				// renew license info.

				this.licenseInfo = info;
				// A later call now skips until setForceUpdate(true), clear() or the expiry window.
				renewPending = false;


				// Overwrites the values read earlier for accountChanged, free and oldTier, so the
				// next call compares against this renewal.
				SettingsManager.setAccountId(application, accountId);
				SettingsManager.setCountryCode(application, info.planCode);
				SettingsManager.setLanguageCode(application, LicenseUtil.getLanguage(npTicket.getRegion()));
				SettingsManager.setSubscriptionType(application, info.tier.getLevel());
				if (ticket != null) {
					String customerId = LicenseUtil.formatId(ticket.getIssuerId(), info.ticketId);
					SettingsManager.setCustomerUniqueId(application, customerId);
				}

				if(changedUser){
					clearRecentChannel(application);
				}

				Logger.debug("[LicenseMgr] renew() finish.");
				
				// Only a PREMIUM tier reports upgrade entitlements; when both exist, the trial
				// check runs second and wins.
				if (info.tier == ProductLevel.PREMIUM) {
					if(paidUpgrade != null) {
						Logger.debug("[LicenseMgr] Upgraded Paid");
						ret = LicenseUpdateResult.UPGRADED_PAID;
					}
					if(trialUpgrade != null) {
						Logger.debug("[LicenseMgr] Upgraded Trial");
						ret = LicenseUpdateResult.UPGRADED_TRIAL;
					}
				}

				// For a first or different account, only UPGRADED_PAID or UPGRADED_TRIAL survives
				// and anything else becomes NONE. For the same account, a nonzero tier comparison
				// replaces ret, while 0 keeps any upgrade result. Example: stored BASIC, new
				// PREMIUM with a paid upgrade gives UPGRADED.
				if (free || accountChanged) {
					if(ret == LicenseUpdateResult.UPGRADED_PAID){
						ret = LicenseUpdateResult.UPGRADED_PAID;
					} else if (ret == LicenseUpdateResult.UPGRADED_TRIAL) {
						ret = LicenseUpdateResult.UPGRADED_TRIAL;

					} else {
						ret = LicenseUpdateResult.NONE;
					}
				} else {
					int tr = compareTier(oldTier, info.tier);
					if (tr > 0)
						ret = LicenseUpdateResult.UPGRADED;
					else if (tr < 0)
						ret = LicenseUpdateResult.DOWNGRADED;
				}
			}
		}
				
		return ret;
	}

	@Override
	public void setForceUpdate(boolean isForceUpdate) {
		// Not synchronized; true makes the next checkLicense download regardless of expiry.
		this.renewPending = isForceUpdate;
	}

	@Override
	public byte[] getData() {
		return this.licenseInfo.ticketData;
	}

	@Override
	public ProductLevel getProductLevel() {
		return this.licenseInfo.tier;
	}

	@Override
	public Date getPurchaseDate() {
		return this.licenseInfo.endDate;
	}

	@Override
	public Date getExpiryDate() {
		return this.licenseInfo.startDate;
	}

	@Override
	public String getAccountId() {
		return this.licenseInfo.userId;
	}

	@Override
	public String getRegion() {
		return this.licenseInfo.planCode;
	}

	@Override
	public String getCountry() {
		return this.licenseInfo.planLabel;
	}

	@Override
	public synchronized boolean isValid() {
		// Uses server time, not the device clock. An expiry of 0 (fresh, cleared or ticketless)
		// makes this true for any positive time.
		long now = this.application.getServerTimeMillis();
		// add grace period 15 * 60 * 1000 = 900*1000 = 900,000
		return now > (this.licenseInfo.ticketExpiry - (15*60*1000) );
	}

	@Override
	public synchronized void sync() {
	}

	@Override
	public synchronized void clear() {
		// Zeroing the expiry makes isValid true, so the next checkLicense downloads even if no
		// renewal is pending; tier and the other fields are kept.
		this.licenseInfo.ticketExpiry = 0;
	}
	
}
