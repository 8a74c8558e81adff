/*
 * Shows the app's error dialogs and recovers from account, license and playback failures. onCreate
 * branches on the intent action. The show_error_dlg path calls showDialog, and onCreateDialog
 * turns the numeric id into a themed AlertDialog wired to listener objects held in fields. The
 * invalid_license path either retries the license download with stored credentials or shows an
 * expiry or account-manager dialog. The ticket_error path passes the error to
 * startAccountErrorHandling. Shared state read by the dialog builder includes fromStartup,
 * channelName, the credentials and the checkboxes inflated into custom layouts; the static mappers
 * turn exceptions into dialog ids for callers elsewhere.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaDRMDeviceBanRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNewSdCardRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNoRightsRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaPlayerInitFailedRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaSSLValidationRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerMaintenanceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaUnsupportedCountryRuntimeException;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.BrowserFlags;
import com.draratro.snei.mu.phone.browser.dialog.UpgradeDialog;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.browser.util.SubscriptionChecker;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.license.LicenseException;
import com.draratro.snei.mu.phone.fw.npclientbase.presentation.NPClientFwBaseActivity;
import com.draratro.snei.mu.phone.fw.npclientbase.presentation.ResultListener;
import com.draratro.snei.mu.phone.np.reasoncode.AccountErrorCode;
import com.draratro.snei.mu.phone.np.reasoncode.AccountListener;
import com.draratro.snei.mu.phone.np.reasoncode.AccountManager;
import com.draratro.snei.mu.phone.player.util.PlayerServiceUtil;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.smartextension.SmartwatchDataService;
import com.draratro.snei.mu.phone.util.AppRestarter;
import com.draratro.snei.mu.phone.util.CdnCheckTask;
import net.a.a.ticket.Ticket;

/**
 * Every dialog it builds uses a numeric id between 4107 and 4171. The same ids come in through the
 * dialog_id extra, are produced by the static mappers, and are passed to ErrorCodeSet and
 * SmartwatchDataService.
 */
public class HandleErrorActivity extends NPClientFwBaseActivity {

	@Override
	protected ResultListener wrapResultListener(ResultListener listener) {
		return null;
	}
	
	/**
	 * Set in onCreate from OfflineModeManager.getInstance for this application; nothing else in
	 * this class reads it.
	 */
	OfflineModeManager sessionManager = null;

	/**
	 * Copied from the from_startup extra in onCreate. For ids 4111, 4112, 4137 and 4142 it picks
	 * okListener with errorCancelListener when true and okDismissListener with
	 * dismissCancelListener when false, and for 4123 it picks the startup upgrade listeners. It
	 * also makes CdnCheckTask silent.
	 */
	boolean fromStartup;
	/**
	 * When true, a 4111 or 4112 request is shown as a dialog instead of being turned into a
	 * connectivity broadcast.
	 */
	private boolean skipNetworkChange;

	/**
	 * Taken from the CHANNEL_NAME extra and formatted into the 4167 message; if the extra is
	 * absent, the format receives null.
	 */
	private String channelName;
	
	/**
	 * Each premium checkbox is filled only when its dialog (4166, 4165 or 4164) is created, so it
	 * stays null until that id has been shown.
	 */
	CheckBox premiumDialogCheckBox1 = null;
	CheckBox premiumDialogCheckBox2 = null;
	CheckBox premiumDialogCheckBox0 = null;

	/**
	 * Reassigned at the start of every onCreateDialog call; other methods cast the application
	 * context locally instead of relying on it.
	 */
	QriocityMusicApplication app;
	
	
	
	/**
	 * Treats the string as a URI and opens it with ACTION_VIEW in a new task, so any installed
	 * handler for that scheme may receive it.
	 */
	void onMessage(String message) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Switches the stored mode flags (KEY_OFFLINE_ONLINE_MODE to 0, KEY_OFFLINE_MODE_USER to 1),
	 * restarts the application and ends this activity. Nothing happens if OfflineModeManager
	 * returns no instance.
	 */
	protected void getContext() {
		OfflineModeManager c = OfflineModeManager.getInstance(getApplication());
		if (c != null) {
			// The preferences are written before the restart so that the restarted app reads the
			// new mode values.
			BrowserPrefs.putInt(this, "PREF_FILE_BROWSER",
					"KEY_OFFLINE_ONLINE_MODE", 0);
			BrowserPrefs.putInt(this, "PREF_FILE_BROWSER",
					"KEY_OFFLINE_MODE_USER", 1);
			// restart app
			AppRestarter.restartInMode(
					this.getApplication().getApplicationContext(),
					this.getApplication(), false, false);
			// The mode state is reset only after the restart has been requested, and the activity
			// then finishes so it does not outlive the restart.
			c.resetModeState();
			this.finish();
		}
	}

	/**
	 * Callback handed to AccountManager.downloadTicketAsync in retryLicenseCheck; it receives the
	 * result of the ticket download started here.
	 */
	AccountListener syncCallback = new ErrorResultListener(this);

	/**
	 * Turns a middleware exception into the dialog id for onCreateDialog. The instanceof tests run
	 * top to bottom and the first match wins, so a class that passes more than one test gets the
	 * earlier id. For example, a SodaNetworkRuntimeException yields 4112 and any unmatched
	 * exception yields 4138.
	 */
	static int mapSodaExceptionToDialogId(
			SodaRuntimeException sodaException) {
		int error = 0;

		// Security-related failures map to 4108, which shows the server error text with okListener
		// and logs SODA_SECURITY_ERROR.
		if (sodaException instanceof SodaNoRightsRuntimeException) {
			Logger.debug("Caught SodaNoRightsRuntimeException");
			error = 4108;
		} else if (sodaException instanceof SodaDRMDeviceBanRuntimeException) {
			Logger.debug("Caught SodaDRMDeviceBanRuntimeException");
			error = 4140;
		} else if (sodaException instanceof SodaNetworkRuntimeException) {
			Logger.debug("Caught SodaNetworkRuntimeException");
			error = 4112;
		} else if (sodaException instanceof SodaSSLValidationRuntimeException) {
			Logger.debug("Caught SodaSSLValidationRuntimeException");
			error = 4137;
		} else if (sodaException instanceof SodaUnsupportedCountryRuntimeException) {
			// A subscription type of -1 gives the country-unavailable dialog 4152; premium, basic
			// or none gives 4156. Any other type leaves error at 0, which onCreateDialog has no
			// case for.
			if(QriocityMusicApplication.getSubscriptionType()==-1)
			{
				Logger.debug("Caught SodaUnsupportedCountryRuntimeException");
				error = 4152;
			}
			else if ((QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.premiumType) || (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.basicType) || (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType)) {
				Logger.debug("Caught SodaUnsupportedCountryRuntimeException");
				error = 4156;
			}
		} else if (sodaException instanceof SodaServerMaintenanceRuntimeException) {
			Logger.debug("Caught SodaServerMaintenanceRuntimeException");
			error = 4154;
		} else if (sodaException instanceof SodaNewSdCardRuntimeException) {
			Logger.debug("Caught SodaNewSdCardRuntimeException");
			error = 4157;
		} else if (sodaException instanceof SodaPlayerInitFailedRuntimeException) {
			Logger.debug("Caught SodaPlayerInitFailedRuntimeException");
			error = 4158;
		} else if (sodaException instanceof SodaServerRuntimeException) {
			Logger.debug("Caught SodaServerRuntimeException");
			error = 4114;
		} else {
			Logger.debug("Caught " + sodaException.getMessage());
			error = 4138;
		}

		return error;
	}

	/**
	 * Variant of mapSodaExceptionToDialogId that starts from 4112. Network and maintenance
	 * exceptions keep 4112, and because there is no SodaServerRuntimeException test, a server
	 * exception that matches no earlier test gets 4138 instead of 4114. Unsupported country with
	 * an unrecognized subscription type sets 0 explicitly.
	 */
	static int mapSodaExceptionToDialogIdFallback(
			SodaRuntimeException sodaException) {
		// The initial 4112 is the result for every branch below that only logs.
		int error = 4112;

		if (sodaException instanceof SodaNoRightsRuntimeException) {
			Logger.debug("Caught SodaNoRightsRuntimeException");
			error = 4108;
		} else if (sodaException instanceof SodaDRMDeviceBanRuntimeException) {
			Logger.debug("Caught SodaDRMDeviceBanRuntimeException");
			error = 4140;
		} else if (sodaException instanceof SodaNetworkRuntimeException) {
			// Leaves error at 4112, so network failures show the network dialog, whose text
			// depends on fromStartup.
			Logger.debug("Caught SodaNetworkRuntimeException");
		} else if (sodaException instanceof SodaSSLValidationRuntimeException) {
			Logger.debug("Caught SodaSSLValidationRuntimeException");
			error = 4137;
		} else if (sodaException instanceof SodaUnsupportedCountryRuntimeException) {
			if(QriocityMusicApplication.getSubscriptionType()==-1)
			{
				Logger.debug("Caught SodaUnsupportedCountryRuntimeException");
				error = 4152;
			}
			else if ((QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.premiumType) || (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.basicType) || (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType)) {
				Logger.debug("Caught SodaUnsupportedCountryRuntimeException");
				error = 4156;
			} else {
				error = 0;
			}
		} else if (sodaException instanceof SodaServerMaintenanceRuntimeException) {
			// Unlike the primary mapper, maintenance does not get 4154 here; it shows the network
			// dialog 4112.
			Logger.debug("Caught SodaServerMaintenanceRuntimeException");
		} else if (sodaException instanceof SodaNewSdCardRuntimeException) {
			Logger.debug("Caught SodaNewSdCardRuntimeException");
			error = 4157;
		} else if (sodaException instanceof SodaPlayerInitFailedRuntimeException) {
			Logger.debug("Caught SodaPlayerInitFailedRuntimeException");
			error = 4158;
		} else {
			Logger.debug("Caught " + sodaException.getMessage());
			error = 4138;
		}
		return error;
	}

	/**
	 * Reads the LicenseException stored under the ticket_error extra and converts its error kind.
	 * LICENSE_EXPIRED gives 4109, ACCOUNT_MANAGER_UPDATE gives 4171, and NO_LICENSE or any other
	 * kind gives 4110. The extra must be present; the cast and the getError call assume it.
	 */
	private int dialogIdFromIntent() {
		int errorId = -1;
		Intent intent = getIntent();
		// The invalid_license action stores a LicenseException under the same key that the
		// ticket_error action uses for an AccountErrorCode.
		LicenseException nce = (LicenseException) intent
				.getSerializableExtra("ticket_error");
		switch (nce.getError()) {
		case LICENSE_EXPIRED:
			errorId = 4109;
			break;
		case NO_LICENSE:
			errorId = 4110;
			break;
		case ACCOUNT_MANAGER_UPDATE:
			errorId = 4171;
			break;
		// Unrecognized license errors are treated like a missing license, which makes onCreate
		// retry the license check instead of showing a dialog.
		default:
			errorId = 4110;
			break;
		}
		return errorId;
	}

	/**
	 * Applied to every dialog returned from the builder path in onCreateDialog; the UpgradeDialog
	 * cases return earlier and do not get it.
	 */
	private DialogInterface.OnKeyListener keyListener = new SearchKeyListener(this);

	/**
	 * All listener fields receive this activity at construction. They are built by instance
	 * initializers before onCreate, so each exists before any dialog can reference it, even fields
	 * declared further down the class.
	 */
	private DialogInterface.OnCancelListener newAppCancelListener = new FinishOnCancelListener(this);

	private DialogInterface.OnClickListener newAppNegativeListener = new FinishOnClickListener(this);
	private NewAppDialogListener newAppListener;

	/**
	 * Listeners for the invalid-password dialog 4133.
	 */
	private DialogInterface.OnClickListener invalidPwdOkListener = new InvalidAccountClickListener(this);

	private DialogInterface.OnCancelListener invalidPwdCancelListener = new InvalidPasswordCancelListener(this);

	/**
	 * Positive button of the offline-expiry dialog 4143; its negative button uses okListener
	 * instead.
	 */
	private DialogInterface.OnClickListener offlineExpiryListener = new ReloadClickListener(this);

	/**
	 * Passed to startAccountErrorHandling for the ticket_error action.
	 */
	private ResultListener ticketListener = new PresentationResultListener(this);

	private DialogInterface.OnCancelListener errorCancelListener = new PresentationCancelListener(this);

	private DialogInterface.OnCancelListener upgradedCancelListener = new UpdatingDatabaseHomeCancelListener(this);

	private DialogInterface.OnCancelListener dismissCancelListener = new DismissOnCancelListener(this);

	/**
	 * Neutral button of 4147, the expiry dialog shown without a subscribe option.
	 */
	private DialogInterface.OnClickListener expiredOkListener = new DeleteDataClickListener(this);
	/**
	 * Shared OK action for most fatal or startup dialogs: 4107, 4108, 4115, 4119, 4138, 4140,
	 * 4145, 4150, 4152 to 4156, 4158, and the startup variants of 4111, 4112, 4137 and 4142. It is
	 * also the cancel button of 4143 and 4171.
	 */
	private DialogInterface.OnClickListener okListener = new ClearDataClickListener(this);
	/**
	 * OK button of the playback error dialog 4116.
	 */
	private DialogInterface.OnClickListener playbackOkListener = new SignOutClickListener(this);
	/**
	 * The Later button of 4109 is its positive button and Subscribe is its negative button, so the
	 * button roles do not follow the labels' usual order.
	 */
	private DialogInterface.OnClickListener laterDismissListener = new ResetDataClickListener(this);
	private DialogInterface.OnCancelListener expiredCancelListener = new ResetDataCancelListener(this);
	private DialogInterface.OnClickListener upgradedStartupOkListener = new UpdatingDatabaseClickListener(this);

	private DialogInterface.OnCancelListener upgradedStartupCancelListener = new UpdatingDatabaseCancelListener(this);

	private DialogInterface.OnClickListener upgradedOkListener = new OpenHomeClickListener(this);

	private DialogInterface.OnClickListener okDismissListener = new DismissClickListener(this);

	private DialogInterface.OnClickListener playedFailedOkListener = new StopPlayerClickListener(this);

	private DialogInterface.OnClickListener meteringOkListener = new CloseClickListener(this);

	/**
	 * Subscribe and upgrade button for 4113, 4122, 4127, 4130, 4159 and 4161.
	 */
	private DialogInterface.OnClickListener subscribeListener = new PurchaseClickListener(this);
	private DialogInterface.OnClickListener subscribeNowListener = new EnableFlagClickListener(this);
	private DialogInterface.OnClickListener laterListener = new DismissFinishClickListener(this);
	/**
	 * Used as the Sign-in button of 4128, 4129 and 4160, and also as the OK button of the memory
	 * dialogs 4151 and 4157.
	 */
	private DialogInterface.OnClickListener signInListener = new SkipUpsellClickListener(this);
	/**
	 * Records which upsell variant was built last. 4160 and 4161 set continuous playback; 4127 to
	 * 4130 set limited feature. 4159 and 4113 leave whatever value was set before.
	 */
	String upsellType;

	/**
	 * Fills userId and passwd from settings and returns whether a password is available. A null
	 * password passes as true. An empty one is replaced by lastErrorMessage when that is
	 * non-empty; otherwise the password prompt 4132 is shown and false is returned so the caller
	 * does not start a download.
	 */
	final boolean loadCredentials() {
		userId = SettingsManager.getSignInId(this.getApplicationContext());
		passwd = SettingsManager.getSignInPasswd(this.getApplicationContext());
		if (passwd != null && passwd.length() <= 0) {
			// Both conditions are needed: a null or empty lastErrorMessage falls through to the
			// prompt.
			if (QriocityMusicApplication.lastErrorMessage != null
					&& QriocityMusicApplication.lastErrorMessage.length() > 0)
				passwd = QriocityMusicApplication.lastErrorMessage;
			else {
				// The prompt is shown and false is returned so that retryLicenseCheck does not
				// call downloadTicketAsync.
				this.showDialog(4132);
				return false;
			}
		}
		return true;
	}

	/**
	 * Either leaves the activity or starts an asynchronous ticket download. The result of the
	 * download arrives in syncCallback.
	 */
	final void retryLicenseCheck() {
		QriocityMusicApplication app = (QriocityMusicApplication) this
				.getApplicationContext();
		// A set KEY_BACK_KEY_ON_TIPS flag is consumed here: it is cleared and the activity
		// finishes without retrying, so the next call does retry.
		if (BrowserPrefs.getBoolean(app, "PREF_FILE_BROWSER",
				"KEY_BACK_KEY_ON_TIPS", false)) {
			BrowserPrefs.putBoolean(app, "PREF_FILE_BROWSER",
					"KEY_BACK_KEY_ON_TIPS", false);
			this.finish();
		} else {
			// Credentials are loaded before this branch chooses between prompting and downloading.
			// The prompt case does not call downloadTicketAsync.
			AccountManager manager = AccountManager.getInstance(this);
			// load credentials from prefs
			if (loadCredentials()) {
				// Asks for the password again only when it is not remembered and the application
				// has flagged a reload.
				if (!SettingsManager.isRememberSignInPasswd(app.getApplicationContext())
						&& app.reloadRequired) {
					// remember password unchecked, reload required
					this.showDialog(4132);
					// The flag is cleared after scheduling the prompt, so the next retry goes
					// straight to the download.
					app.reloadRequired = false;
				} else
					manager.downloadTicketAsync(userId, passwd, this.syncCallback);
			}
		}
	}

	/**
	 * Set to a fresh EditText each time dialog 4132 is created; passwordValue is not assigned in
	 * this class.
	 */
	EditText passwordInput = null;
	String passwordValue = null;

	/**
	 * Written by loadCredentials and passed to both downloadTicketAsync and CdnCheckTask, so
	 * loadCredentials must run before those calls.
	 */
	String userId;
	String passwd;

	private DialogInterface.OnClickListener passwordOkListener = new PasswordSubmitClickListener(this);

	private DialogInterface.OnClickListener passwordCancelListener = new ClearInputClickListener(this);

	private DialogInterface.OnCancelListener passwordDismissListener = new ClearInputCancelListener(this);
	
	/**
	 * Assigned only when dialog 4169 is built and its layout view is a CheckBox; onStoreEmptied
	 * does nothing while it is null.
	 */
	CheckBox sdSizeWarningCheckBox;
	private DialogInterface.OnClickListener sdWarningOkListener = new DismissAndRunClickListener(this);
	
	/**
	 * With Android managed dialogs, showDialog calls this only the first time each id is shown for
	 * an activity instance. Its setup and analytics logging therefore run once per id, not on
	 * every display.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		app = (QriocityMusicApplication) getApplicationContext();
		// Dialogs the base class already builds take priority; this switch handles only ids the
		// base returns null for.
		Dialog dialog = super.onCreateDialog(id);
		if (dialog != null)
			return dialog;
		AlertDialog.Builder builder;
		// ICS and later use the activity's dialog theme; older versions use the default builder.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
			builder = new AlertDialog.Builder(this, R.style.MUThemeHandleErrorActivityNew);
		else
			builder = new AlertDialog.Builder(this);
		
		EventPayload payload;
		// An id that reaches the default case produces a dialog with no title, message or buttons,
		// still with keyListener attached.
		switch (id) {
		// License expiry from invalid_license; it logs LICENSE_EXPIRED_ERROR as an EXCEPTION event
		// and registers it, but only while a tracker exists.
		case 4109:
			builder
					.setTitle(getString(R.string.EXPIRED_TXT))
					.setMessage(R.string.SUBSCRIPTION_EXPIRED_TXT)
					.setOnCancelListener(expiredCancelListener)
					.setPositiveButton(R.string.LATER_BUTTON_TXT,
							laterDismissListener)
					.setNegativeButton(R.string.SUBSCRIBE_BUTTON_TXT,
							subscribeNowListener);
			// The payload uses the same string for category and label, which is the pattern every
			// analytics block in this switch follows.
			payload = new EventPayload();
			payload.setCategory("LICENSE_EXPIRED_ERROR");
			payload.setDeviceType("MOBILE");
			payload.setLabel("LICENSE_EXPIRED_ERROR");
			// Analytics are skipped silently when the tracker has not been created.
			if(AnalyticsHelper.tracker != null) {
				AnalyticsHelper.tracker.log("EXCEPTION", payload);
				AnalyticsHelper.tracker.register("LICENSE_EXPIRED_ERROR", "LICENSE_EXPIRED_ERROR", Exception.class);
			}
			
			break;
		// Same expiry text as 4109 but with a single OK button and no analytics.
		case 4147:
			builder
					.setTitle(getString(R.string.EXPIRED_TXT))
					.setMessage(R.string.SUBSCRIPTION_EXPIRED_TXT)
					.setOnCancelListener(errorCancelListener)
					.setNeutralButton(R.string.OK_BUTTON_TXT, expiredOkListener);

			break;
		// The message comes from the custom_message extra, so this id needs that extra on the
		// starting intent; the dialog is built from getIntent().getExtras().
		case 4121:
			builder
					.setTitle(R.string.ERROR_TXT)
					.setMessage(getIntent().getExtras().getString("custom_message"))
					.setOnCancelListener(dismissCancelListener).setPositiveButton(
							R.string.OK_BUTTON_TXT, okDismissListener);

			break;
		// SSL validation failure: at startup OK and cancel use the close listeners; otherwise they
		// only dismiss.
		case 4137:
			if (fromStartup) {
				builder
						.setTitle(R.string.SSL_ERROR_TITLE_TXT)
						.setMessage(R.string.SSL_ERROR_DESC_TXT)
						.setOnCancelListener(errorCancelListener).setPositiveButton(
								R.string.OK_BUTTON_TXT, okListener);
			} else {
				builder
						.setTitle(R.string.SSL_ERROR_TITLE_TXT)
						.setMessage(R.string.SSL_ERROR_DESC_TXT)
						.setOnCancelListener(dismissCancelListener).setPositiveButton(
								R.string.OK_BUTTON_TXT, okDismissListener);
			}

			break;
		case 4138:
			builder.setTitle(R.string.ERROR_TXT).setMessage(
					R.string.SERVER_ERROR_AND_CLOSE_DESC_TXT).setOnCancelListener(
					errorCancelListener).setPositiveButton(R.string.OK_BUTTON_TXT,
					okListener);
			// Default result of the primary mapper for unclassified exceptions; it logs
			// CUST_REG_ERROR_1.
			payload = new EventPayload();
			payload.setCategory("CUST_REG_ERROR_1");
			payload.setDeviceType("MOBILE");
			payload.setLabel("CUST_REG_ERROR_1");
			if(AnalyticsHelper.tracker != null) {
				AnalyticsHelper.tracker.log("EXCEPTION", payload);
				AnalyticsHelper.tracker.register("CUST_REG_ERROR_1", "CUST_REG_ERROR_1", Exception.class);
			}
			
			break;
			
		case 4107: 
			builder.setTitle(R.string.ERROR_TXT).setMessage(
					R.string.SERVER_ERROR_AND_CLOSE_DESC_TXT).setOnCancelListener(
					errorCancelListener).setPositiveButton(R.string.OK_BUTTON_TXT,
					okListener);
			payload = new EventPayload();
			payload.setCategory("SODA_ERROR");
			payload.setDeviceType("MOBILE");
			payload.setLabel("SODA_ERROR");
			if(AnalyticsHelper.tracker != null) {
				AnalyticsHelper.tracker.log("EXCEPTION", payload);
				AnalyticsHelper.tracker.register("SODA_ERROR", "SODA_ERROR", Exception.class);
			}
			
			break;
			
		case 4108: 
			builder.setTitle(R.string.ERROR_TXT).setMessage(
					R.string.SERVER_ERROR_AND_CLOSE_DESC_TXT).setOnCancelListener(
					errorCancelListener).setPositiveButton(R.string.OK_BUTTON_TXT,
					okListener);
			payload = new EventPayload();
			payload.setCategory("SODA_SECURITY_ERROR");
			payload.setDeviceType("MOBILE");
			payload.setLabel("SODA_SECURITY_ERROR");
			if(AnalyticsHelper.tracker != null) {
				AnalyticsHelper.tracker.log("EXCEPTION", payload);
				AnalyticsHelper.tracker.register("SODA_SECURITY_ERROR", "SODA_SECURITY_ERROR", Exception.class);
			}
			
			break;

		case 4115:
			builder.setTitle(R.string.ERROR_TXT).setMessage(
					R.string.SERVER_ERROR_AND_CLOSE_DESC_TXT).setOnCancelListener(
					errorCancelListener).setPositiveButton(R.string.OK_BUTTON_TXT,
					okListener);
			payload = new EventPayload();
			payload.setCategory("SERVER_ERROR_AND_CLOSE");
			payload.setDeviceType("MOBILE");
			payload.setLabel("SERVER_ERROR_AND_CLOSE");
			if(AnalyticsHelper.tracker != null) {
				AnalyticsHelper.tracker.log("EXCEPTION", payload);
				AnalyticsHelper.tracker.register("SERVER_ERROR_AND_CLOSE", "SERVER_ERROR_AND_CLOSE", Exception.class);
			}
			
			break;
			
		// 4114 is the only server error that is dismissed rather than closed, with
		// SERVER_ERROR_DESC_TXT instead of the close text.
		case 4114:
			builder.setTitle(R.string.ERROR_TXT).setMessage(
					R.string.SERVER_ERROR_DESC_TXT).setOnCancelListener(
					dismissCancelListener).setPositiveButton(R.string.OK_BUTTON_TXT,
					okDismissListener);
			payload = new EventPayload();
			payload.setCategory("SERVER_ERROR");
			payload.setDeviceType("MOBILE");
			payload.setLabel("SERVER_ERROR");
			if(AnalyticsHelper.tracker != null) {
				AnalyticsHelper.tracker.log("EXCEPTION", payload);
				AnalyticsHelper.tracker.register("SERVER_ERROR", "SERVER_ERROR", Exception.class);
			}
			
			break;

		case 4119:
			builder.setTitle(R.string.ERROR_TXT).setMessage(
					R.string.FATAL_ERROR_DESC_TXT).setOnCancelListener(
					errorCancelListener).setPositiveButton(R.string.OK_BUTTON_TXT,
					okListener);
			payload = new EventPayload();
			payload.setCategory("FATAL_ERROR");
			payload.setDeviceType("MOBILE");
			payload.setLabel("FATAL_ERROR");
			if(AnalyticsHelper.tracker != null) {
				AnalyticsHelper.tracker.log("EXCEPTION", payload);
				AnalyticsHelper.tracker.register("FATAL_ERROR", "FATAL_ERROR", Exception.class);
			}
			
			break;

		// Fatal error text that only dismisses, unlike 4119, which uses okListener.
		case 4149:
			builder.setTitle(R.string.ERROR_TXT).setMessage(
					R.string.FATAL_ERROR_2_DESC_TXT).setOnCancelListener(
					dismissCancelListener).setPositiveButton(R.string.OK_BUTTON_TXT,
					okDismissListener);
			break;

		// Reaches here only when onCreate did not turn the request into a connectivity broadcast,
		// for example when skip_nw_change was true.
		case 4111:
		case 4112:
			if (fromStartup) {
				builder.setTitle(R.string.NETWORK_ERROR_TXT).setMessage(
						R.string.NETWORK_ERROR_DESC_TXT).setOnCancelListener(
						errorCancelListener).setPositiveButton(R.string.OK_BUTTON_TXT,
						okListener);
			} else {
				builder.setTitle(R.string.NETWORK_UNAVAILABLE_TXT).setMessage(
						R.string.RETURN_TO_OFFLINE_MUSIC_DESC_TXT).setOnCancelListener(
						dismissCancelListener).setPositiveButton(R.string.OK_BUTTON_TXT,
						okDismissListener);
			}

			break;

		case 4141:
			builder.setTitle(R.string.ERROR_TXT).setMessage(
					R.string.SONGS_FULL_ERROR_DESC_TXT).setOnCancelListener(
					dismissCancelListener).setPositiveButton(R.string.OK_BUTTON_TXT,
					okDismissListener);
			break;

		case 4118:
			builder.setTitle(R.string.NO_PLAYBACK_SONG_TXT).setMessage(
					R.string.NO_PLAYBACK_SONG_DESC_TXT).setOnCancelListener(
					dismissCancelListener).setPositiveButton(R.string.OK_BUTTON_TXT,
					okDismissListener);
			break;

		case 4117:
			builder.setTitle(R.string.NO_FAVORITE_CHANNEL_TXT).setMessage(
					R.string.NO_FAVORITE_CHANNEL_DESC_TXT).setOnCancelListener(
					dismissCancelListener).setPositiveButton(R.string.OK_BUTTON_TXT,
					okDismissListener);
			break;

		case 4116:
			builder.setTitle(R.string.ERROR_TXT).setMessage(
					R.string.PLAYBACK_ERROR_DESC_TXT).setOnCancelListener(
					errorCancelListener).setPositiveButton(R.string.OK_BUTTON_TXT,
					playbackOkListener);
			payload = new EventPayload();
			payload.setCategory("PLAYBACK_ERROR");
			payload.setDeviceType("MOBILE");
			payload.setLabel("PLAYBACK_ERROR");
			if(AnalyticsHelper.tracker != null) {
				AnalyticsHelper.tracker.log("EXCEPTION", payload);
				AnalyticsHelper.tracker.register("PLAYBACK_ERROR", "PLAYBACK_ERROR", Exception.class);
			}
			
			break;

		// The new-app listener is created here, not at field initialization, so that it captures
		// currentUserId as it is when the dialog is first built.
		case 4162:
			newAppListener = new NewAppDialogListener(this,
					QriocityMusicApplication.currentUserId);
			builder
					.setTitle(R.string.NEW_APPLICATION_TXT)
					.setMessage(R.string.NEW_APPLICATION_DESC_TXT)
					.setOnCancelListener(newAppCancelListener)
					.setNegativeButton(R.string.CANCEL_BUTTON_TXT,
							newAppNegativeListener)
					.setNeutralButton(R.string.OK_BUTTON_TXT, newAppListener)
					.setOnKeyListener(keyListener);
			break;

		case 4133:
			builder.setTitle(R.string.INVALID_PWD_TXT).setMessage(
					R.string.INVALID_PWD_DESC_TXT).setPositiveButton(
					R.string.OK_BUTTON_TXT, invalidPwdOkListener).setOnCancelListener(
					invalidPwdCancelListener);

			break;

		// Password prompt used by loadCredentials and retryLicenseCheck.
		case 4132:
			// A masked text field; passwordOkListener and the two clear listeners reach it through
			// the passwordInput field.
			passwordInput = new EditText(this);
			passwordInput
					.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			builder
					.setTitle(R.string.ENTER_PWD_TXT)
					.setMessage(R.string.PASSWORD_TXT)
					.setPositiveButton(R.string.OK_BUTTON_TXT, passwordOkListener)
					.setNegativeButton(R.string.CANCEL_BUTTON_TXT, passwordCancelListener)
					.setOnCancelListener(passwordDismissListener).setView(
							passwordInput);
			break;

		// Downgrade notice: Later is the positive button and the upgrade label is the negative one
		// bound to subscribeListener.
		case 4122:
			builder.setTitle(R.string.EXPIRED_TXT).setMessage(
					R.string.DOWNGRADE_DESC_TXT);
			builder.setOnCancelListener(downgradeCancelListener).setPositiveButton(
					R.string.LATER_BUTTON_TXT, downgradeLaterListener)
					.setNegativeButton(R.string.SUBS_UPGRADED_BUTTON_TXT,
					subscribeListener);
			break;

		// The message depends on the current subscription; if neither premium nor basic, the
		// dialog has a title but no message.
		case 4123:
			builder.setTitle(R.string.SUBS_UPGRADED_TXT);
			if (SubscriptionChecker.getInstance().isPremium(getApplicationContext()))
				builder.setMessage(R.string.SUBS_UPGRADED_DESC_PREMIUM_TXT);
			else if (SubscriptionChecker.getInstance().isBasic(getApplicationContext()))
				builder.setMessage(R.string.SUBS_UPGRADED_DESC_BASIC_TXT);

			// At startup, both OK and cancel continue through the database-update listeners;
			// otherwise they go to the home listeners.
			if (fromStartup) {
				builder.setOnCancelListener(upgradedStartupCancelListener)
						.setNeutralButton(R.string.OK_BUTTON_TXT, upgradedStartupOkListener);
			} else {
				builder.setOnCancelListener(upgradedCancelListener).setNeutralButton(
						R.string.OK_BUTTON_TXT, upgradedOkListener);
			}

			break;

		// Upsell asking an anonymous user to sign in.
		case 4160:
			upsellType = "UPSELL_DIALOG_CONTINUOUS_PLAYBACK";
			builder
					.setTitle(R.string.UPGRDE_TIP_NOTICE_TXT)
					.setMessage(R.string.SIGNIN_TIP_NOTICE_DESC_TXT)
					.setOnCancelListener(dismissCancelListener)
					.setPositiveButton(R.string.LATER_BUTTON_TXT, laterListener)
					.setNeutralButton(R.string.SIGNIN_BUTTON_TXT, signInListener);
			break;

		case 4161:
			upsellType = "UPSELL_DIALOG_CONTINUOUS_PLAYBACK";
			builder
					.setTitle(R.string.UPGRDE_TIP_NOTICE_TXT)
					.setMessage(R.string.SUBSCRIPTION_TIP_NOTICE_DESC_TXT)
					.setOnCancelListener(dismissCancelListener)
					.setPositiveButton(R.string.LATER_BUTTON_TXT, laterListener)
					.setNegativeButton(R.string.SUBSCRIBE_BUTTON_TXT,
							subscribeListener);
			break;

		// For example, a CHANNEL_NAME of Jazz is substituted into the PLAYED_TO_CHANNEL_FAILED_TXT
		// format.
		case 4167:
			String errMessage = String.format(getString(R.string.PLAYED_TO_CHANNEL_FAILED_TXT), channelName);
			builder.setTitle(R.string.ERROR_TXT).setMessage(
					errMessage).setPositiveButton(
					R.string.OK_BUTTON_TXT, playedFailedOkListener);
			// Back cannot cancel this dialog, so it is closed only through playedFailedOkListener.
			builder.setCancelable(false);
			
			break;

		// The only upgrade dialog here without a cancel listener.
		case 4159:
			builder.setTitle(R.string.UPGRDE_TIP_NOTICE_TXT)
					.setMessage(R.string.UPGRADE_TIP_NOTICE_DESC_TXT)
					.setPositiveButton(R.string.LATER_BUTTON_TXT, laterListener)
					.setNegativeButton(R.string.SUBS_UPGRADED_BUTTON_TXT,
					subscribeListener);
			break;

		case 4113:
			builder.setTitle(R.string.UPGRDE_TIP_NOTICE_TXT)
					.setMessage(R.string.UPGRADE_TIP_NOTICE_DESC2_TXT)
					.setOnCancelListener(dismissCancelListener).setPositiveButton(
					R.string.LATER_BUTTON_TXT, laterListener)
					.setNegativeButton(R.string.SUBS_UPGRADED_BUTTON_TXT,
					subscribeListener);
			break;

		case 4127:
			// 4127 and 4130 offer purchase; 4128 and 4129 are identical sign-in prompts.
			upsellType = "UPSELL_DIALOG_LIMITED_FEATURE";
			builder
					.setTitle(R.string.UPGRDE_TIP_NOTICE_TXT)
					.setMessage(R.string.NO_SUBS_UPSELL_TXT)
					.setOnCancelListener(dismissCancelListener)
					.setPositiveButton(R.string.LATER_BUTTON_TXT, laterListener)
					.setNegativeButton(R.string.BUY_NOW_BUTTON_TXT, subscribeListener);
			break;

		case 4128:
			upsellType = "UPSELL_DIALOG_LIMITED_FEATURE";
			builder.setTitle(R.string.UPGRDE_TIP_NOTICE_TXT).setMessage(
					R.string.ANONYMOUS_SIGNIN_INFO_TXT).setOnCancelListener(
					dismissCancelListener).setPositiveButton(R.string.LATER_BUTTON_TXT,
					laterListener).setNeutralButton(R.string.SIGNIN_BUTTON_TXT,
					signInListener);
			break;

		case 4129:
			upsellType = "UPSELL_DIALOG_LIMITED_FEATURE";
			builder.setTitle(R.string.UPGRDE_TIP_NOTICE_TXT).setMessage(
					R.string.ANONYMOUS_SIGNIN_INFO_TXT).setOnCancelListener(
					dismissCancelListener).setPositiveButton(R.string.LATER_BUTTON_TXT,
					laterListener).setNeutralButton(R.string.SIGNIN_BUTTON_TXT,
					signInListener);
			break;

		case 4130:
			upsellType = "UPSELL_DIALOG_LIMITED_FEATURE";
			builder.setTitle(R.string.UPGRDE_TIP_NOTICE_TXT).setMessage(
					R.string.NEW_USER_UPSELL_TXT).setOnCancelListener(
					dismissCancelListener).setPositiveButton(R.string.LATER_BUTTON_TXT,
					laterListener).setNegativeButton(R.string.SUBSCRIBE_BUTTON_TXT,
					subscribeListener);
			break;

		// The clock and country dialogs 4155, 4152 and 4153 set no cancel listener, so a cancel
		// only closes the dialog.
		case 4155:
			builder.setTitle(R.string.ERROR_TXT).setMessage(
					R.string.CLOCK_ERROR_POPUP_DESC_TXT).setPositiveButton(
					R.string.OK_BUTTON_TXT, okListener);

			break;

		case 4156:
			builder.setTitle(R.string.ERROR_TXT).setMessage(
			R.string.SUBS_UNSUPPORTED_DESC_TXT).setOnCancelListener(
			errorCancelListener).setPositiveButton(R.string.OK_BUTTON_TXT,
			okListener);
		break;  	
			
		case 4152:
			builder.setTitle(R.string.ERROR_TXT).setMessage(
					R.string.NOT_AVAILABLE_COUNTRY_TXT).setPositiveButton(
					R.string.OK_BUTTON_TXT, okListener);
			break;
			
		case 4153:
			builder.setTitle(R.string.ERROR_TXT).setMessage(
					R.string.NOT_AVAILABLE_COUNTRY_DESC_TXT).setPositiveButton(
					R.string.OK_BUTTON_TXT, okListener);
			break;

		// Produced when the license error is ACCOUNT_MANAGER_UPDATE; OK goes to the market search
		// listener and Cancel to okListener.
		case 4171:
			builder.setTitle(R.string.TITLE_ACCOUNT_MANAGER_TXT).setMessage(
					R.string.APP_ACCOUNT_MANAGER_TXT).setOnCancelListener(
					errorCancelListener).setNegativeButton(R.string.CANCEL_BUTTON_TXT,
					okListener).setPositiveButton(R.string.OK_BUTTON_TXT,
					accountManagerOkListener);
			break;

		case 4140:
			builder.setTitle(R.string.ERROR_TXT).setMessage(
					R.string.CUSTOMER_REGISTRATION_ERROR_3_DESC_TXT).setOnCancelListener(
					errorCancelListener).setPositiveButton(R.string.OK_BUTTON_TXT,
					okListener);
			payload = new EventPayload();
			payload.setCategory("CUST_REG_ERROR_3");
			payload.setDeviceType("MOBILE");
			payload.setLabel("CUST_REG_ERROR_3");
			if(AnalyticsHelper.tracker != null) {
				AnalyticsHelper.tracker.log("EXCEPTION", payload);
				AnalyticsHelper.tracker.register("CUST_REG_ERROR_3", "CUST_REG_ERROR_3", Exception.class);
			}
			
			break;

		case 4145:
			builder.setTitle(R.string.ERROR_TXT).setMessage(
					R.string.EXIT_APPLICATION_DESC_TXT).setNeutralButton(
					R.string.OK_BUTTON_TXT, okListener);
			break;

		// This dialog has no title.
		case 4151:
			builder.setMessage(
					R.string.FAILED_MEMORY_SD_FULL_DESC_TXT).setPositiveButton(
					R.string.OK_BUTTON_TXT, signInListener);
			break;

		case 4157:
			builder.setTitle(R.string.ERROR_TXT).setMessage(
					R.string.FAILED_MEMORY_READ_DESC_TXT).setPositiveButton(
					R.string.OK_BUTTON_TXT, signInListener);
			break;

		case 4150:
			builder.setTitle(R.string.MEMORY_ERROR_TXT).setMessage(
					R.string.FAILED_MEMORY_READ_DESC_TXT).setPositiveButton(
					R.string.OK_BUTTON_TXT, okListener);
			break;

		case 4158:
			builder.setTitle(R.string.ERROR_TXT).setMessage(
					R.string.FAILED_INITIALIZE_THE_PLAYER_DESC_TXT).setPositiveButton(
					R.string.OK_BUTTON_TXT, okListener);
			break; 
			
		case 4142:
			if (fromStartup) {
				builder.setTitle(R.string.MEMORY_ERROR_TXT).setMessage(
						R.string.DOWNLOAD_FAILED_MEMORY_WRITING_DESC_TXT).setOnCancelListener(
						errorCancelListener).setPositiveButton(R.string.OK_BUTTON_TXT,
						okListener);
			} else {
				builder.setTitle(R.string.MEMORY_ERROR_TXT).setMessage(
						R.string.DOWNLOAD_FAILED_MEMORY_WRITING_DESC_TXT).setOnCancelListener(
						dismissCancelListener).setPositiveButton(R.string.OK_BUTTON_TXT,
						okDismissListener);
			}
			break;
			
		case 4144:
			builder.setTitle(R.string.ERROR_TXT).setMessage(
					R.string.METERING_UPPER_LIMIT_WRITING_DESC_TXT).setNeutralButton(
					R.string.OK_BUTTON_TXT, meteringOkListener);
			break;

		case 4143:
			builder.setTitle(R.string.UPGRDE_TIP_NOTICE_TXT).setMessage(
					R.string.NOTIFICATION_OF_OFFLINE_EXPIRY_2_DESC_TXT)
					.setOnCancelListener(errorCancelListener).setNegativeButton(
							R.string.CANCEL_BUTTON_TXT, okListener).setPositiveButton(
							R.string.OK_BUTTON_TXT, offlineExpiryListener);
			break;

		case 4170:
			builder.setTitle(R.string.TITLE_DOWNLOAD_ERROR_TXT).setMessage(
					R.string.STORAGE_GET_FULL_WARNING2_TXT).setOnCancelListener(
					dismissCancelListener).setPositiveButton(R.string.OK_BUTTON_TXT,
					okDismissListener);
			break;
		case 4135:
			builder.setTitle(R.string.ERROR_TXT).setMessage(
					R.string.EXPIRY_OF_DRM_LICENSE_TXT).setOnCancelListener(
					dismissCancelListener).setPositiveButton(R.string.OK_BUTTON_TXT,
					okDismissListener);
			payload = new EventPayload();
			payload.setCategory("LICENCE_EXPIRED");
			payload.setDeviceType("MOBILE");
			payload.setLabel("LICENCE_EXPIRED");
			if(AnalyticsHelper.tracker != null) {
				AnalyticsHelper.tracker.log("EXCEPTION", payload);
				AnalyticsHelper.tracker.register("LICENCE_EXPIRED", "LICENCE_EXPIRED", Exception.class);
			}
			break;
		case 4168:
			builder.setTitle(R.string.DOWNLOAD_STOPPED_INFO_TXT).setMessage(
					R.string.STORAGE_GET_FULL_WARNING_TXT).setOnCancelListener(
					dismissCancelListener).setPositiveButton(R.string.OK_BUTTON_TXT,
					okDismissListener);
			break;
		
		case 4136:
			builder.setTitle(R.string.ERROR_TXT).setMessage(
					R.string.NO_DRM_LICENSE_TXT).setOnCancelListener(
					dismissCancelListener).setPositiveButton(R.string.OK_BUTTON_TXT,
					okDismissListener);
			break;			
		case 4163:
			builder.setTitle(R.string.ERROR_TXT).setMessage(
				R.string.PURCHASE_NOT_SUPPORTED_TXT).setPositiveButton(
					R.string.OK_BUTTON_TXT,	purchaseOkListener).setOnCancelListener(
					purchaseCancelListener);
			break;			
			
		// The three upgrade notices inflate the same layout and keep its checkbox in the field
		// matching the variant index 0, 1 or 2 passed to UpgradeDialog.
		case 4164: {
			View upgradeLayout = getLayoutInflater().inflate(
					R.layout.customdialog_upgrade_premium_notice, null);
			premiumDialogCheckBox0 = (CheckBox) upgradeLayout.findViewById(R.id.do_not_show_dialog);
			// Returned directly, so the shared keyListener below is not attached to these dialogs.
			return new UpgradeDialog(this, premiumDialogOkListener,
							premiumDialogCancelListener, premiumDialogLaterListener,
							upgradeLayout, 0)
					.buildDialog();
		}
		case 4166: {
			View upgradeLayout = getLayoutInflater().inflate(
					R.layout.customdialog_upgrade_premium_notice, null);
			premiumDialogCheckBox1 = (CheckBox) upgradeLayout.findViewById(R.id.do_not_show_dialog);
			return new UpgradeDialog(this, premiumDialog1OkListener,
							premiumDialog1CancelListener, upgradeLayout, 1)
					.buildDialog();
		}
		case 4165: {
			View upgradeLayout = getLayoutInflater().inflate(
					R.layout.customdialog_upgrade_premium_notice, null);
			premiumDialogCheckBox2 = (CheckBox) upgradeLayout.findViewById(R.id.do_not_show_dialog);
			return new UpgradeDialog(this, premiumDialog2OkListener,
							premiumDialog2CancelListener, upgradeLayout, 2)
					.buildDialog();
		}
		// SD space warning whose checkbox state onStoreEmptied later stores.
		case 4169:
			View sdCardWarningLayout = getLayoutInflater().inflate(R.layout.warning_sd_card_space_dialog, null);
			
			// check box part
			final View sdCardWarningCheckboxLayout = sdCardWarningLayout.findViewById(R.id.show_warning_sd_below_300_MB);
			// The checkbox field is assigned only when the view found is a CheckBox, which leaves
			// it null otherwise.
			if (sdCardWarningCheckboxLayout instanceof CheckBox) 
				sdSizeWarningCheckBox = (CheckBox) sdCardWarningCheckboxLayout;

		    builder
		    		.setTitle(R.string.MEMORY_REDUCTION_INFO_TXT)
		            .setView(sdCardWarningLayout)
		            .setOnCancelListener(dismissCancelListener)
					.setPositiveButton(R.string.OK_BUTTON_TXT, sdWarningOkListener);
		    break;
		case 4154:

			builder.setTitle(R.string.SERVER_MAINTENANCE_ERROR_TITLE_TXT).setMessage(
					R.string.SERVER_MAINTENANCE_ERROR_DESC_TXT).setPositiveButton(
					R.string.OK_BUTTON_TXT, okListener);

			break;
			
		default:
			break;
		}
		// Reached by every id not handled by the base class or by the three UpgradeDialog cases.
		dialog = builder.create();
		// Replaces any key listener set through the builder, as in 4162, with keyListener.
		dialog.setOnKeyListener(keyListener);
		return dialog;
	}

	/**
	 * Static equivalent of dialogIdFromIntent for callers that already hold the LicenseException.
	 */
	public static int ticketErrorToDialogId(LicenseException nce) {
		int errorId;
		switch (nce.getError()) {
		case LICENSE_EXPIRED:
			errorId = 4109;
			break;
		case ACCOUNT_MANAGER_UPDATE:
			errorId = 4171;
			break;
		// NO_LICENSE shares the default path, so only expiry and account-manager updates get their
		// own ids.
		case NO_LICENSE:
		default:
			errorId = 4110;
			break;
		}
		return errorId;
	}

	/**
	 * Not assigned in this class.
	 */
	ProgressDialog progressDialog;

	/**
	 * Starts a CDN check with the current credentials and the given ticket, then finishes right
	 * away, so the task outlives this activity.
	 */
	void launchErrorTask(Ticket ticket) {
		CdnCheckTask cdnCheckTask = new CdnCheckTask(this,userId,passwd,ticket);
		// At startup the check runs silently.
		cdnCheckTask.silent = fromStartup;
		cdnCheckTask.execute(0);
		finish();
	}

	/**
	 * The intent action chooses the path: ticket_error, restart_application, show_error_dlg or
	 * invalid_license. errorDialogId starts at -1 and is set only on the dialog and license paths;
	 * the final check stops the player only for ids that ErrorCodeSet recognizes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		String action = intent.getAction();

		// Read before any dialog can be built, because onCreateDialog uses it to pick listeners.
		fromStartup = intent.getBooleanExtra("from_startup", false);

		// Decides below whether network errors become a broadcast or a dialog.
		skipNetworkChange = intent.getBooleanExtra("skip_nw_change", false);

		sessionManager = OfflineModeManager.getInstance(getApplication());

		// Stays -1 for ticket_error and restart_application, which the final player check
		// receives.
		int errorDialogId = -1;

		// The action is compared by calling equals on it, so the starting intent is expected to
		// set one.
		if (action.equals("ticket_error")) {
			AccountErrorCode accountError = (AccountErrorCode) intent.getSerializableExtra("ticket_error");
			Logger.debug("Catch: action=" + action + ", reason="
					+ accountError.toString(), this);
			// The account error object is handed to the base class together with ticketListener; a
			// -1 id is then reported to the smartwatch service.
			startAccountErrorHandling(accountError,ticketListener);
			SmartwatchDataService.sendErrorBroadcast(-1, 0, this);
			
			
		} else if (action.equals("restart_application")) {
			
			// The smartwatch broadcast goes out before the restart, and the activity then
			// finishes.
			SmartwatchDataService.sendErrorBroadcast(-1, 0, this);
			AppRestarter.restartApp(
					(QriocityMusicApplication) getApplicationContext(), false);
			finish();
		} else if (action.equals("show_error_dlg")) {
			// Without a dialog_id extra, the generic SODA error dialog 4107 is used.
			errorDialogId = intent.getIntExtra("dialog_id", 4107);
			Logger.debug("Catch: action=" + action + ", dialogId="
					+ errorDialogId, this);
			// Stored before showDialog so that 4167 can format the channel name.
			channelName = intent.getStringExtra("CHANNEL_NAME");
			// Network-down ids are not shown here: a connectivity broadcast carries
			// connectivity=false and the startup flag, and the activity ends.
			if (!skipNetworkChange
					&& (4111 == errorDialogId || 4112 == errorDialogId)) {
				// Tell NetworkChangeReceiver directly that the network is down.
				Logger.debug("Send broadcast to NetworkChangeReceiver", this);
				Intent i = new Intent("com.draratro.snei.mu.phone.CONNECTIVITY_CHANGE");
				i.putExtra("connectivity", false);
				i.putExtra("network-from-startup", fromStartup);
				sendBroadcast(i);
				// The early return skips the check at the end of onCreate, so the player is
				// stopped here instead.
				if (ErrorCodeSet.isKnownError(errorDialogId)) {
					PlayerServiceUtil.stopPlayerService(getApplicationContext());
				}
				finish();
				return;
			}
			showDialog(errorDialogId);
			SmartwatchDataService.sendErrorBroadcast(errorDialogId, 0, this);
		} else if (action.equals("invalid_license")) {
			// FIRST_TIME_LAUNCH is cleared before the license dialog or retry.
			BrowserPrefs.putBoolean(getApplicationContext(),
					"PREF_FILE_BROWSER",
					"FIRST_TIME_LAUNCH", false);
			// Relies on the ticket_error extra holding a LicenseException for this action.
			errorDialogId = dialogIdFromIntent();
			// For example, a NO_LICENSE error gives 4110, which has no dialog case and instead
			// triggers a credential reload and a ticket download.
			if (errorDialogId == 4110) {
				retryLicenseCheck();
			} else {
				showDialog(errorDialogId);
			}
			SmartwatchDataService.sendErrorBroadcast(errorDialogId, 0, this);
		}

		// Stops playback for any recognized dialog id that reached this point.
		if (ErrorCodeSet.isKnownError(errorDialogId)) {
			PlayerServiceUtil.stopPlayerService(this.getApplicationContext());
		}
	}

	/**
	 * Saves the SD warning checkbox as 1 when checked and 0 when not, under
	 * KEY_WARNING_SD_SIZE_CHECKBOX. Nothing is written if dialog 4169 was never built.
	 */
	public void onStoreEmptied() {
		CheckBox box = sdSizeWarningCheckBox;
		if (box != null) {
			boolean checked = box.isChecked();
			if (checked) {
				BrowserPrefs.putInt(this, "PREF_FILE_BROWSER",
						"KEY_WARNING_SD_SIZE_CHECKBOX", 1);
			} else {
				BrowserPrefs.putInt(this, "PREF_FILE_BROWSER",
						"KEY_WARNING_SD_SIZE_CHECKBOX", 0);
			}
		}
	}

	  /**
	   * Cancel and OK handling for upgrade variant 1, id 4166.
	   */
	  private DialogInterface.OnCancelListener premiumDialog1CancelListener =
	    new SubsPremiumPaidCancelListener(this);

	  private DialogInterface.OnClickListener premiumDialog1OkListener =
	    new SubsPremiumPaidClickListener(this);

	  /**
	   * Cancel and OK handling for upgrade variant 2, id 4165.
	   */
	  private DialogInterface.OnCancelListener premiumDialog2CancelListener =
	    new SubsPremiumTrialCancelListener(this);

	  private DialogInterface.OnClickListener premiumDialog2OkListener =
	    new SubsPremiumTrialClickListener(this);

	/**
	 * Later and cancel for upgrade variant 0, id 4164; that variant is the only one given a Later
	 * listener.
	 */
	private DialogInterface.OnClickListener premiumDialogLaterListener = new HomeOnlyUpgradeClickListener(
			this);

	private DialogInterface.OnCancelListener premiumDialogCancelListener = new HomeOnlyUpgradeCancelListener(
			this);

	/**
	 * OK button of upgrade variant 0.
	 */
	private DialogInterface.OnClickListener premiumDialogOkListener = new RetryClickListener(
			this);
	
	/**
	 * Positive button of the account-manager dialog 4171.
	 */
	private DialogInterface.OnClickListener accountManagerOkListener = new MarketSearchClickListener(this);
	
	/**
	 * When BrowserFlags.featureZeta is set, the activity finishes on pause and clears the flag, so
	 * only one pause is affected per setting.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(BrowserFlags.featureZeta){
			super.finish();
			BrowserFlags.featureZeta = false;
		}
	}
	
	/**
	 * Later and cancel for the downgrade dialog 4122.
	 */
	private DialogInterface.OnClickListener downgradeLaterListener = new DowngradeLaterClickListener(this);

	private DialogInterface.OnCancelListener downgradeCancelListener = new DowngradeCancelListener(this);
	
	/**
	 * OK and cancel for the purchase-not-supported dialog 4163.
	 */
	private DialogInterface.OnClickListener purchaseOkListener = new PurchaseNotSupportedClickListener(this);

	private DialogInterface.OnCancelListener purchaseCancelListener = new SignOutCancelListener(this);
	
	/**
	 * Makes sure the application has an executor, then announces that the error has been handled.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.debug("onDestroy()", this);
		QriocityMusicApplication app = (QriocityMusicApplication)getApplication();
		// Creates the executor only when it is missing, leaving an existing one in place.
		if(app.getExecutor()==null)
			app.ensureExecutor();
		// Sent on every destroy, whichever action started the activity.
		sendBroadcast(new Intent("com.draratro.snei.mu.phone.action.NOTIFY_ERROR_CONSUMED"));
	}
	
	
	
}
