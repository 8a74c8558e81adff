/*
 * Shows one dialog per numeric error id for failures that occur while switching between online and
 * offline mode. It only does so when launched with action "offline-movement". onCreate registers
 * this activity as the registration listener of the shared OfflineModeManager, copies the id into
 * the manager's errorCode, and calls showDialog. onCreateDialog then maps the id to a title, a
 * message and listener objects that were created once as fields. The expiry message depends on
 * offlineManager, which is set in onCreate before showDialog. onDestroy unregisters the listener,
 * ensures the application executor exists, and broadcasts NOTIFY_ERROR_CONSUMED.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations.RegistrationProgressListener;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.BrowserFlags;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.AppRestarter;

/**
 *
 * Shows the dialogs for errors that occur while changing between online and offline mode.
 */
public class ModeChangeErrorHandlerActivity extends Activity implements
		RegistrationProgressListener {

	/**
	 * Set in onCreate and used by buildExpiryMessage. onDestroy clears its listener reference to
	 * this activity.
	 */
	OfflineModeManager offlineManager = null;

	/**
	 * Both are null until the 2027 or 2036 dialog is built. Each then holds the
	 * show_data_usage_warning checkbox inflated for that dialog.
	 */
	CheckBox dataUsageWarningCheckBox = null;
	CheckBox graceDataUsageCheckBox = null;

	/**
	 * Each listener receives this activity and is created once, so every dialog naming the same
	 * listener shares one instance. For example, fatalErrorCancelListener is the cancel handler
	 * for most ids.
	 */
	private DialogInterface.OnCancelListener deactivationCancelListener = new CancelSetMode2Listener(this);
	private DialogInterface.OnClickListener deactivationOkListener = new ModeChangeErrorOkListener(this);
	private DialogInterface.OnCancelListener deviceActivationCancelListener = new ModeChangeErrorCancelListener(this);
	private DialogInterface.OnClickListener deviceActivationOkListener = new ModeChangeErrorDismissListener(this);
	private DialogInterface.OnClickListener noLicenseOkListener = new ModeChangeErrorFinishListener(this);
	private DialogInterface.OnCancelListener fatalErrorCancelListener = new ModeChangeErrorSettingsCancelListener(this);
	private DialogInterface.OnClickListener genericOkListener = new ModeChangeErrorSettingsOkListener(this);
	private DialogInterface.OnClickListener networkOkListener = new ModeChangeErrorExitListener(this);
	private DialogInterface.OnClickListener modeChangeOkListener = new ModeChangeErrorRetryListener(this);

	/**
	 * Dialog 2001 uses the positive, dismiss and negative expiry listeners. expiryNegativeListener
	 * also backs the cancel button of 2035.
	 */
	private DialogInterface.OnClickListener expiryOkListener = new ClickSetMode4Listener(this);
	private DialogInterface.OnCancelListener expiryCancelListener = new CancelSetMode3Listener(this);
	private DialogInterface.OnClickListener expiryPositiveListener = new ClickSetMode3Listener(this);
	private DialogInterface.OnCancelListener expiryDismissListener = new CancelSetMode4Listener(this);
	private DialogInterface.OnClickListener expiryNegativeListener = new ClickSetMode4AltListener(this);

	/*
	 * Generate message to be displayed
	 */
	private String buildExpiryMessage() {
		// Returns null when the prefetch service throws. onCreateDialog relies on that null to
		// replace dialog 2027 with 2036. Otherwise the date that formatDate builds from
		// getPrefetchCount() fills the template.
		String msg = null;
		try {
			msg = String
					.format(getString(R.string.PRIOR_NOTIFICATION_OF_OFFLINE_EXPIRY_DESC_TXT),
							QriocityMusicApplication.formatDate(this,
									null,
									offlineManager
											.getPrefetchCount()));
		} catch (SodaPrefetchServiceRuntimeException e) {
			// no message; the caller falls back to the plain expiry notice
		}
		return msg;
	}

	/*
	 * Change mode to offline
	 */
	protected void enableOfflineMode() {
		// Does nothing if no manager instance is returned. Otherwise it resets
		// KEY_OFFLINE_ONLINE_MODE to 0 and sets KEY_OFFLINE_MODE_USER to 1 before restarting
		// through AppRestarter, then resets the manager's mode state and closes this activity.
		OfflineModeManager offlineManagerInstance = OfflineModeManager
				.getInstance(getApplication());
		if (offlineManagerInstance != null) {
			// Resetting offline online mode flag to default mode.
			BrowserPrefs.putInt(this, "PREF_FILE_BROWSER", "KEY_OFFLINE_ONLINE_MODE", 0);
			BrowserPrefs.putInt(this, "PREF_FILE_BROWSER", "KEY_OFFLINE_MODE_USER", 1);
			AppRestarter.restartInMode(getApplication()
					.getApplicationContext(), getApplication(), false,
					false);
			offlineManagerInstance.resetModeState();
			finish();
		}
	}

	/*
	 * Listeners for SODA calling back to UI
	 */
	@Override
	public void onProgress(RegistrationProgressListener.Process process,
			int index, int percentage) {
		// Progress is only logged, as "index/percentage".
		Logger.debug("#### Registering Offline Started: " + index + "/"
				+ percentage);
	}

	@Override
	public void onStepCompleted(
			RegistrationProgressListener.Process process, int index,
			int numberOfOperations) {
		Logger.debug("#### Registering Offline Finished: " + index + "/"
				+ numberOfOperations);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registration happens before any dialog is shown, so SODA callbacks reach this activity
		// while it is open.
		offlineManager = OfflineModeManager.getInstance(getApplication());
		offlineManager.setRegistrationListener(this);

		// Only the "offline-movement" action shows a dialog. With any other action, the activity
		// is created but shows nothing.
		String act = getIntent().getAction();
		int errorId;
		if (act.equals("offline-movement")) {
			// A missing extra defaults to 2000, which maps to the generic fatal-error dialog.
			errorId = getIntent().getIntExtra(
					"offline-movement",
					2000);

			// For online-mode users, every id except the expiry notices 2027 and 2036 sets
			// KEY_OFFLINE_MODE_USER to 1. For example, 2014 sets the preference, while 2027 leaves
			// it unchanged.
			if (SettingsManager.isOnlineModeUser(getApplicationContext())) {
				if ((errorId == 2027)
						|| (errorId == 2036)) {
					;
				} else {
					// This is a change mode error, we should update the mode 
					// user choose to offline mode.
					Logger.debug("Set Force Offline=false", this);
					BrowserPrefs.putInt(getApplication(),
							"PREF_FILE_BROWSER", "KEY_OFFLINE_MODE_USER", 1);
				}			
			}
			Logger.debug("Catch: action=" + act
					+ ", ModeChangeErrorId#dialogId=" + errorId, this);

			// The id is stored in the shared manager before the dialog appears, so other code
			// holding the manager can read which error is being shown.
			offlineManager.errorCode = errorId;
			// A managed dialog is built by onCreateDialog once per id and then cached by the
			// activity.
			showDialog(errorId);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Activity's own onCreateDialog returns null, so in practice the builder below produces
		// the dialog.
		Dialog dialog = super.onCreateDialog(id);
		if (dialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Ids are grouped by message. Most pair fatalErrorCancelListener with
			// genericOkListener. An unlisted id falls to default and yields a dialog with nothing
			// set on the builder.
			switch (id) {
			case 2000:
			case 2004:
			case 2006:
			case 2011:
			case 2013:
			case 2018:
			case 2033:
			case 2034:
				builder.setTitle(R.string.ERROR_TXT)
						.setMessage(R.string.FATAL_ERROR_DESC_TXT)
						.setOnCancelListener(fatalErrorCancelListener)
						.setPositiveButton(R.string.OK_BUTTON_TXT,
								genericOkListener);
				break;
			// Expiry notice with OK and Cancel, each wired to an expiry-specific listener.
			case 2001:
				builder.setTitle(R.string.ERROR_TXT)
						.setMessage(R.string.NOTIFICATION_OF_OFFLINE_EXPIRY_2_DESC_TXT)
						.setOnCancelListener(expiryDismissListener)
						.setPositiveButton(R.string.OK_BUTTON_TXT,
								expiryPositiveListener)
						.setNegativeButton(R.string.CANCEL_BUTTON_TXT,
								expiryNegativeListener);
				break;
			case 2002:
				builder.setTitle(R.string.ERROR_TXT)
						.setMessage(R.string.OFFLINE_DEVICE_ACTIVATION_ERROR_2_DESC_TXT)
						.setOnCancelListener(fatalErrorCancelListener)
						.setPositiveButton(R.string.OK_BUTTON_TXT,
								genericOkListener);
				break;
			// These share the device-activation message with 2008 but use the dismiss/cancel
			// listener pair instead of the generic one.
			case 2005:
			case 2009:
			case 2010:
				builder.setTitle(R.string.ERROR_TXT)
						.setMessage(
								R.string.OFFLINE_DEVICE_ACTIVATION_ERROR_DESC_TXT)
						.setOnCancelListener(deviceActivationCancelListener)
						.setPositiveButton(R.string.OK_BUTTON_TXT,
								deviceActivationOkListener);
				break;
			case 2008:
				builder.setTitle(R.string.ERROR_TXT)
						.setMessage(
								R.string.OFFLINE_DEVICE_ACTIVATION_ERROR_DESC_TXT)
						.setOnCancelListener(fatalErrorCancelListener)
						.setPositiveButton(R.string.OK_BUTTON_TXT,
								genericOkListener);
				break;
			case 2012:
				builder.setTitle(R.string.MEMORY_ERROR_TXT)
						.setMessage(R.string.DOWNLOAD_FAILED_MEMORY_WRITING_DESC_TXT)
						.setOnCancelListener(fatalErrorCancelListener)
						.setPositiveButton(R.string.OK_BUTTON_TXT,
								genericOkListener);
				break;
			case 2014:
			case 2015:
			case 2016:
			case 2021:
			case 2022:
			case 2029:
			case 2030:
				builder.setTitle(R.string.ERROR_TXT)
						.setMessage(R.string.SERVER_ERROR_DESC_TXT)
						.setOnCancelListener(fatalErrorCancelListener)
						.setPositiveButton(R.string.OK_BUTTON_TXT,
								genericOkListener);
				break;
			// Uses the deactivation listener pair, unlike 2032, whose text is similar.
			case 2019:
				builder.setTitle(R.string.NETWORK_UNAVAILABLE_TXT)
						.setMessage(
								R.string.OFFLINE_DEVICE_DEACTIVATION_POPUP_DESC2_TXT)
						.setOnCancelListener(deactivationCancelListener)
						.setPositiveButton(R.string.OK_BUTTON_TXT,
								deactivationOkListener);
				break;
			case 2020:
				builder.setTitle(R.string.ERROR_TXT)
						.setMessage(R.string.SERVER_ERROR_AND_CLOSE_DESC_TXT)
						.setOnCancelListener(fatalErrorCancelListener)
						.setPositiveButton(R.string.OK_BUTTON_TXT,
								genericOkListener);
				break;
			case 2023:
				builder.setTitle(R.string.ERROR_TXT)
						.setMessage(
								R.string.OFFLINE_DEVICE_DEACTIVATION_ERROR_2_DESC_TXT)
						.setOnCancelListener(fatalErrorCancelListener)
						.setPositiveButton(R.string.OK_BUTTON_TXT,
								genericOkListener);
				break;
			case 2024:
			case 2031:
				builder.setTitle(R.string.SSL_ERROR_TITLE_TXT)
						.setMessage(R.string.SSL_ERROR_DESC_TXT)
						.setOnCancelListener(fatalErrorCancelListener)
						.setPositiveButton(R.string.OK_BUTTON_TXT,
								genericOkListener);
				break;
			case 2025:
				builder.setTitle(R.string.ERROR_TXT)
						.setMessage(R.string.EXIT_APPLICATION_DESC_TXT)
						.setOnCancelListener(fatalErrorCancelListener)
						.setPositiveButton(R.string.OK_BUTTON_TXT,
								genericOkListener);
				break;
			case 2026:
				builder.setTitle(R.string.NO_OFFLINE_SONG_TITLE_TXT)
						.setMessage(R.string.NO_OFFLINE_SONG_DESC_TXT)
						.setOnCancelListener(fatalErrorCancelListener)
						.setPositiveButton(R.string.OK_BUTTON_TXT,
								genericOkListener);
				break;
			// If the formatted message cannot be built, this recurses with id 2036 so the plain
			// expiry notice appears instead. The result is still cached under the original id. For
			// example, when the prefetch service throws, msg is null, graceDataUsageCheckBox is
			// filled and dataUsageWarningCheckBox stays null.
			case 2027: {
				String msg = buildExpiryMessage();
				if (msg != null) {
					// Inflated with no parent because the dialog takes ownership of the view
					// through setView.
					View checkboxLayout = getLayoutInflater().inflate(
							R.layout.customdialog_connection_grace,
							null);
					dataUsageWarningCheckBox = ((CheckBox) checkboxLayout
							.findViewById(R.id.show_data_usage_warning));
					// Uses a neutral button instead of a positive one, alongside the checkbox
					// view.
					builder.setTitle(R.string.UPGRDE_TIP_NOTICE_TXT)
							.setMessage(msg)
							.setOnCancelListener(fatalErrorCancelListener)
							.setNeutralButton(R.string.OK_BUTTON_TXT,
									genericOkListener).setView(
									checkboxLayout);
				} else {
					id = 2036;
					return onCreateDialog(id);
				}
				break;
			}
			// No cancel listener is set here, so cancelling with the back key runs none of this
			// activity's listeners.
			case 2028:
				builder.setTitle(R.string.ERROR_TXT)
						.setMessage(R.string.SONGS_FULL_ERROR_DESC_TXT)
						.setPositiveButton(R.string.OK_BUTTON_TXT,
								genericOkListener);
				break;
			case 2032:
				builder.setTitle(R.string.NETWORK_UNAVAILABLE_TXT)
						.setMessage(
								R.string.OFFLINE_DEVICE_DEACTIVATION_POPUP_DESC_TXT)
						.setOnCancelListener(deviceActivationCancelListener)
						.setPositiveButton(R.string.CLOSE_TXT,
								deviceActivationOkListener);
				break;
			// Combines the generic OK listener with the expiry negative listener on Cancel.
			case 2035:
				builder.setTitle(R.string.UPGRDE_TIP_NOTICE_TXT)
						.setMessage(R.string.FAILED_TO_INTENT_LAUNCH_DESC_TXT)
						.setOnCancelListener(fatalErrorCancelListener)
						.setPositiveButton(R.string.OK_BUTTON_TXT,
								genericOkListener)
						.setNegativeButton(R.string.CANCEL_BUTTON_TXT,
								expiryNegativeListener);
				break;
			case 2036: {
				View checkboxLayout = getLayoutInflater().inflate(
						R.layout.customdialog_connection_grace, null);
				graceDataUsageCheckBox = ((CheckBox) checkboxLayout
						.findViewById(R.id.show_data_usage_warning));
				builder.setTitle(R.string.UPGRDE_TIP_NOTICE_TXT)
						.setMessage(R.string.NOTIFICATION_OF_OFFLINE_EXPIRY_DESC_TXT)
						.setOnCancelListener(fatalErrorCancelListener)
						.setNeutralButton(R.string.OK_BUTTON_TXT, genericOkListener)
						.setView(checkboxLayout);
				break;
			}
			case 2037:
				builder.setTitle(R.string.NETWORK_UNAVAILABLE_TXT)
						.setMessage(R.string.DISCONNECT_FROM_NETWORK_TXT)
						.setOnCancelListener(fatalErrorCancelListener)
						.setPositiveButton(R.string.OK_BUTTON_TXT,
								networkOkListener);
				break;
			case 2038:
				builder.setTitle(R.string.ERROR_TXT)
						.setMessage(R.string.NO_DRM_LICENSE_TXT)
						.setOnCancelListener(fatalErrorCancelListener)
						.setPositiveButton(R.string.OK_BUTTON_TXT,
								noLicenseOkListener);
				break;
			default:
				break;
			}
			// create() runs for every id, including the default case.
			dialog = builder.create();
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Clearing the listener stops the shared manager from calling back into a destroyed
		// activity.
		super.onDestroy();
		if (offlineManager != null) {
			offlineManager.setRegistrationListener(null);
		}
		QriocityMusicApplication app = (QriocityMusicApplication) getApplication();
		// The application's executor is recreated here when it is null.
		if (app.getExecutor() == null) {
			app.ensureExecutor();
		}
		// Sent on every destroy, whichever dialog was shown or even if none was.
		Intent intent = new Intent("com.draratro.snei.mu.phone.action.NOTIFY_ERROR_CONSUMED");
		sendBroadcast(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The flag acts once: the first pause after it is set finishes the activity and clears the
		// flag, so later pauses leave the activity open.
		if (BrowserFlags.featureZeta) {
			super.finish();
			BrowserFlags.featureZeta = false;
		}
	}
}
