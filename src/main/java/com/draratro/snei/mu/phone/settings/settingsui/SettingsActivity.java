/*
 * Runs the app's settings screen: onCreate inflates the preference XML, and every onStart calls
 * initPreferences, which finds each preference, attaches a listener object, refreshes summaries
 * and enables or disables entries by offline mode and subscription type. Dialogs are requested by
 * integer id and built in onCreateDialog through shared builder helpers, nearly all carrying the
 * same keyListener. Offline deactivation and cache deletion run as background tasks that report
 * through the handler created in startDeletion; handleMessage then dismisses the shared
 * progressDialog and shows the follow-up dialog or starts account-removal handling. The destroyed
 * flag, set in onDestroy, stops dialogs and activity launches once the activity is gone.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaDRMRegistrationRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalModeStateRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaPlayerInitFailedRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityChannel;
import com.draratro.snei.mu.phone.browser.data.CategoryKind;
import com.draratro.snei.mu.phone.browser.data.HomeScreenKeys;
import com.draratro.snei.mu.phone.browser.dialog.DeviceDeactivationDialog;
import com.draratro.snei.mu.phone.browser.dialog.MessageErrorDialog;
import com.draratro.snei.mu.phone.browser.dialog.OfflineActivationDialog;
import com.draratro.snei.mu.phone.browser.dialog.ReorderRowsDialog;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.browser.util.SubscriptionChecker;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.license.License;
import com.draratro.snei.mu.phone.np.reasoncode.AccountListener;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.service.PlayerRemote;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.player.service.PlayerServiceConnection;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.OfflineCacheCheckUtil;
import com.draratro.snei.mu.phone.util.PrefetchRemoveTask;
import com.draratro.snei.mu.phone.util.PrefetchTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Members without an access modifier are package-private, so the listener classes constructed
 * below with this activity can reach them from the same package.
 */
public class SettingsActivity extends PreferenceActivity {
	//Dialogs
	private static final int EXPLICIT_DIALOG = 0;
	/**
	 * Unlike the other dialog ids, this one is package-private, so other classes in the package
	 * can pass it to showDialog.
	 */
	static final int NETWORK_DIALOG = 1;
	private static final int CLEAR_SEARCH_HISTORY_DIALOG = 2;
	private static final int PASSWORD_DIALOG = 3;
	private static final int REMOVE_ACCOUNT_DIALOG = 4;
	private static final int INVALID_PASSWORD_DIALOG = 5;
	private static final int SERVER_ERROR_DIALOG = 6;
	private static final int ACCOUNT_REMOVED_DIALOG = 7;
	/**
	 * Both progress ids map to createMessageDialog, which makes a dialog that the user cannot
	 * cancel, so code must dismiss it.
	 */
	private static final int PROGRESS_DIALOG = 8;
	private static final int PLEASE_WAIT_DIALOG = 9;
	
	//Handler Messages
	private static final int OFFLINE_MODE_SUCCESS_RESULT = 1;
	/**
	 * The handleMessage switch matches these values against msg.what; the codes are not
	 * contiguous, and a what value not listed here matches no case and is ignored.
	 */
	private static final int OFFLINE_MODE_IO_ERROR_RESULT = 3; 
	private static final int OFFLINE_MODE_SERVICE_ERROR_RESULT = 4;	
	private static final int OFFLINE_ACCOUNT_REMOVED_SUCCESS_RESULT = 100;
	private static final int OFFLINE_ALL_CACHE_ERROR_RESULT = 101;
	private static final int OFFLINE_ALL_CACHE_SUCCESS_RESULT = 102;
	
	/**
	 * Codes 11 and 17 through 28 share a single branch in handleMessage, which shows the same
	 * deactivation error dialog for all of them.
	 */
	private static final int OFFLINE_CANCEL_RESULT = 11; 
	private static final int OFFLINE_ERROR_CONTENT_DELETION_RESULT = 17;
	private static final int OFFLINE_ERROR_ALL_DEL_RESULT = 18;
	private static final int OFFLINE_ERROR_SSL_RESULT = 19;
	private static final int OFFLINE_DEACTIVATION_NETWORK_ERROR_RESULT = 20;
	private static final int OFFLINE_ERROR_LISENCE_ADDRESS_INVALID = 21;
	private static final int OFFLINE_SERVER_ERROR_CONTENT_DELETION_RESULT = 22;
	private static final int OFFLINE_DRM_FAILURE_RESULT = 23;
	private static final int OFFLINE_DRM_NOT_REGISTERED_RESULT = 28;
	
	protected Context context;
	/**
	 * Set to this in onCreate; checkPrefetchState, deactivateOfflineDevice, handleAccountRemoved
	 * and the initPreferences paths read it, so they need onCreate to have run first.
	 */
	public Activity activity;
	/**
	 * Replaced on every startDeletion call, and the same reference goes to each background task
	 * and to the remove task started from handleMessage.
	 */
	protected Handler handler;
	/**
	 * Holds one progress dialog for the whole screen; every path dismisses a showing one before
	 * replacing it, so this field never leaves two on screen at once.
	 */
	protected ProgressDialog progressDialog;
	private SubscriptionChecker browserUtil;
	protected OfflineActivationDialog helper;
	protected DeviceDeactivationDialog deactivationDialog;
	/**
	 * Holds the operation code most recently handed to PrefetchTask by deactivateOfflineDevice.
	 */
	protected int operation;
	protected MessageErrorDialog popupDialog;
 
	private Preference explicitPreference = null;
	/**
	 * Cached by updateExplicitSummary from the stored explicit-content setting each time the
	 * summary is refreshed.
	 */
	boolean explicitAllowed =  false;
	private Preference mobileNetPreference = null;
	private Preference clearHistoryPreference = null;
	private Preference versionPreference = null;
	private Preference removeAccountPreference = null;
	private Preference aboutPreference = null;
	Preference offlinePreference = null;
	private Preference deletePlaylistPreference = null;
	private Preference availableSpacePreference = null;
	private Preference downloadedSongsPreference = null;
	private Preference legalPreference = null;
	private Preference accountInfoPreference = null;
	private Preference accountManagementPreference = null;
	private Preference promotionPreference = null;
	private Preference signInAnonymousPreference = null;
	private CheckBoxPreference extraCheckBox = null;;
	private CheckBoxPreference otherCheckBox = null;
	CheckBoxPreference hqStreamingPreference = null;
	EditText passwordField = null;
	/**
	 * Cleared in onCreate and set in onDestroy; checked before any dialog is shown or activity
	 * started, so nothing opens on a torn-down window.
	 */
	boolean destroyed = false;
	static boolean defaultFlag = false;
	/**
	 * Assigned in updateNetworkSummary, not in initPreferences, so it stays null until that method
	 * has run.
	 */
	private CheckBoxPreference wifiOnlyPreference = null; //DownloadWiFiPreference Object
	public PrefetchHelper prefetchHelper = null; 
	/**
	 * Read from the browser prefs in initPreferences, with "false" as the default when the key is
	 * absent.
	 */
	String skipButtonValue = "false";
	//reorder rows 
	private Preference reorderRowsPreference = null;
	/**
	 * Both fields are replaced each time createRowsDialog runs, so they point to the most recently
	 * built reorder dialog.
	 */
	AlertDialog alertDialog = null;
	ReorderRowsDialog rowsDialog = null;
	
	// AccountListener
	AccountListener accountListener = new AccountResultListener(this);	
	
	/**
	 * Each listener is created during instance construction with this activity, before onCreate
	 * runs and before the activity field is set.
	 */
	private OnPreferenceClickListener mobileNetClickListener = new ShowDialogClickListener(this);	
	
	private OnPreferenceClickListener reorderRowsClickListener = new ShowDialogObjectPreferenceListener(this);
	
	private OnPreferenceClickListener explicitClickListener = new StartDialogPreferenceListener(this);
	
	private OnPreferenceClickListener clearHistoryClickListener = new SecondDialogPreferenceListener(this);
	
	private OnPreferenceClickListener removeAccountClickListener = new FourthDialogPreferenceListener(this);
	
	private OnPreferenceClickListener aboutClickListener = new OpenAboutUrlPreferenceListener(this);
	
	private OnPreferenceClickListener legalClickListener =  new ActionPreferenceListener(this);
	
	private OnPreferenceClickListener accountInfoClickListener = new StartIntentPreferenceListener(this);
	
	private OnPreferenceClickListener accountManagementClickListener = new AccountManagementListener(this);
	
	private OnPreferenceChangeListener explicitChangeListener = new HqStreamingChangeListener(this);
	
	private OnPreferenceChangeListener hqStreamingChangeListener = new HqStreamingDialogListener(this);
	
	private OnPreferenceChangeListener wifiOnlyChangeListener = new MobileDataPreferenceListener(this); 
	
	private OnPreferenceClickListener promotionClickListener = new RedeemVoucherClickListener(this);
	
	private OnPreferenceClickListener unusedClickListener = new NoOpPreferenceClickListener(this);
	
	private OnPreferenceClickListener signInAnonymousClickListener = new UpsellBarClickListener(this);
	
	boolean unusedFlag = false;
	
    private OnPreferenceClickListener offlineClickListener = new DeactivationClickListener(this);
	
	private DialogInterface.OnClickListener explicitChoiceListener = new ConfirmSettingListener(this);
	
	private DialogInterface.OnClickListener networkChoiceListener = new NetworkLimitationChoiceListener(this);
	
	private DialogInterface.OnClickListener clearHistoryConfirmListener = new ClearSearchHistoryListener(this);
	
	private OnClickListener passwordOkListener = new SearchTextSubmitListener(this);
	
	private OnClickListener passwordCancelListener = new ClearTextListener(this);
	
	private OnClickListener removeAccountConfirmListener = new ResetSettingsListener(this);
	
	private OnClickListener errorOkListener = new DialogDismissListener(this);
	
	private OnClickListener accountRemovedOkListener = new ExitAppClickListener(this);	
	
	private OnClickListener invalidPasswordOkListener = new RetryDialogClickListener(this);	
	
	private OnCancelListener passwordCancelCancelListener = new ClearInputCancelListener(this);
	
	private OnCancelListener accountRemovedCancelListener = new ExitOnCancelListener(this);
	
	private OnCancelListener invalidPasswordCancelListener = new RetryOnCancelListener(this);
	
	private OnPreferenceClickListener versionClickListener = new AboutDialogPreferenceListener(this);
	
	/**
	 * Attached to every dialog built by the helper methods below; createPasswordDialog later
	 * replaces it on its builder.
	 */
	DialogInterface.OnKeyListener keyListener = new SearchKeyListener(this);
	
	DialogInterface.OnClickListener unusedChoiceListener	 = new DismissClickListener(this);
	
	/**
	 * These two listeners go to ReorderRowsDialog.createDialog as its OK and cancel handlers.
	 */
	DialogInterface.OnClickListener rowsOkListener = new ApplySelectionClickListener(this);
	
	DialogInterface.OnClickListener rowsCancelListener = new CancelClickListener(this);

	
	
	/***********************************************************************************
	 * 								GENERIC DIALOG CREATORS							   *
	 ***********************************************************************************/
  	/**
  	 *  Creates a dialog with a progress bar and given text string
  	 */	
  	private Dialog createMessageDialog(int resourceID) {
		// setCancelable(false) means back and outside touches do not close it, so it stays up
		// until code dismisses it.
		ProgressDialog retDialog = new ProgressDialog(this);
		retDialog.setMessage(getString(resourceID));
		retDialog.setCancelable(false);
		return retDialog;
	}

  	/**
  	 * Creates a dialog with the specified titleID and message text, without listeners
  	 */
	private Dialog createAlertDialog(int titleResourceID, int messageResourceID) {
		// Passing null listeners makes the OK button simply dismiss, and nothing runs on cancel.
		return createTitledDialog(titleResourceID, messageResourceID,
				android.R.drawable.ic_dialog_alert, null, null);
	}
  	
  	/**
  	 * Takes as arguments the titleID and the given messageID
  	 */
	private Dialog createTitledDialog(int titleResourceID, int messageResourceID, int iconResourceID, DialogInterface.OnClickListener buttonListener, DialogInterface.OnCancelListener cancelListener) {
		// The positive button always uses the OK text; the caller picks the title, message, icon,
		// click listener and cancel listener.
		return new AlertDialog.Builder(this)
		.setTitle(titleResourceID)
		.setMessage(messageResourceID)
		.setIcon(iconResourceID)
		.setPositiveButton(R.string.OK_BUTTON_TXT, buttonListener).setOnCancelListener(cancelListener).setOnKeyListener(keyListener)
		.create();
	}
  	
  	/**
  	 * Takes as arguments titleID, messageID, given OK click listener
  	 * has built in CANCEL click listener 
  	 */
	private Dialog createOkCancelDialog(int titleResourceID, int messageResourceID, DialogInterface.OnClickListener buttonListener) {

		// The negative button has a null listener, so Cancel only dismisses the dialog and the
		// confirm listener never runs.
		return new AlertDialog.Builder(this).setTitle(titleResourceID)
				.setMessage(messageResourceID)
				.setPositiveButton(getString(R.string.OK_BUTTON_TXT), buttonListener)
				.setNegativeButton(getString(R.string.CANCEL_BUTTON_TXT), null)
				.setOnKeyListener(keyListener)
				.create();
	}
	
  	/**
  	 * Creates a password dialog with the specified titleResourceID, messageResourceID, given OK click listener,
  	 * given CANCEL click listener, and a cancel listener.
  	 */
	private Dialog createPasswordDialog(int titleResourceID,
			int messageResourceID,
			DialogInterface.OnClickListener okButtonListener,
			DialogInterface.OnClickListener cancelButtonListener,
			DialogInterface.OnCancelListener cancelListener) {
		// A fresh EditText is built for each new dialog, so passwordField always refers to the
		// input of the most recently created password dialog.
		if(passwordField != null) {
			passwordField = null;
		}
		passwordField = new EditText(this);
		// Combining the text class with the password variation masks the typed characters.
		passwordField.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
	 
		AlertDialog.Builder authBuilder = new AlertDialog.Builder(this);
		
		authBuilder = authBuilder
				.setTitle(titleResourceID)
				.setMessage(messageResourceID)
				.setPositiveButton(getString(R.string.OK_BUTTON_TXT),
						okButtonListener)
				.setNegativeButton(getString(R.string.CANCEL_BUTTON_TXT),
						cancelButtonListener)
				.setOnCancelListener(cancelListener)
				.setOnKeyListener(keyListener)
				.setView(passwordField);
		
		// Builder setters replace earlier values, so this InputKeyListener overrides the shared
		// keyListener set just above for this dialog only.
		authBuilder.setOnKeyListener(new InputKeyListener(this));
		
		return authBuilder.create();
	}

  	/**
  	 * Creates a dialog with the provided text strings as radio-button options with 'radioButtonTexts',
  	 * Check radio-button index given by initialSelection,
  	 * Dialog Header titleID assigned the given title,
  	 * A callback listener for clicks on the radio button options given by onClickListener,
  	 * and a CANCEL button without a listener.
  	 */
	private Dialog createSingleChoiceDialog(CharSequence[] radioButtonTexts, int initialSelection, int titleResourceID, DialogInterface.OnClickListener onClickListener) {
		// initialSelection selects which radio button starts checked; a tap on an item calls
		// onClickListener with that item's index as which.
		Dialog retDialog = new AlertDialog.Builder(this)
		.setSingleChoiceItems(radioButtonTexts, initialSelection, onClickListener)
		.setTitle(titleResourceID)
		.setNegativeButton(getString(R.string.CANCEL_BUTTON_TXT), null)
		.setOnKeyListener(keyListener)
		.create();
		
		return retDialog;
	}
	
	/**
	 * The handler must be created first because both branches pass it to the background task that
	 * reports back. Offline: a PrefetchTask deactivates the device, and on a success message
	 * handleMessage starts the remove task. Online: the remove task starts here straight away.
	 */
	void startDeletion(Context context, boolean isOffline) {
		// Create a Handler here
		// that does the appropriate things (on the basic main user thread)
		handler = createDeletionHandler(context);
		
		if(isOffline){
			
			deactivateOfflineDevice(context); //Only call if offline mode
		} else {

			// Dismiss any progress dialog still showing before replacing the shared reference, or
			// the old one would stay on screen with nothing left to dismiss it.
			if (progressDialog != null && progressDialog.isShowing()) { //If progressDialog is being shown, dismiss
				progressDialog.dismiss();
			}
			progressDialog = ProgressDialog.show(context, "",context.getResources().getString(R.string.DELETING_TXT));
			new PrefetchRemoveTask(context, false, handler,true).execute(0);
		}

	}		
	
	/**
	 * Writes exactly six entries, so newOrder must hold at least six values or get() throws
	 * IndexOutOfBoundsException. For example, [2,0,1,3,4,5] stores 2 under the first layout key
	 * and 0 under the second.
	 */
	void saveRowOrder(ArrayList<Integer> newOrder){
		for(int i = 0; i < 6; i++){
			BrowserPrefs.putInt(this.getApplicationContext(), "PREF_HOME_SCREEN_LAYOUT_ORDER", HomeScreenKeys.layoutOrderKeys[i], newOrder.get(i));
		}
	}
	
	/**
	 * Launches the activity for displaying legal information
	 */
	final void openLegal() {
		// Goes through the overridden startActivity, so nothing opens once the activity is
		// destroyed.
		startActivity(new Intent(this, SettingsLegalActivity.class));
	}
	
	/**
	 * Makes a tiny toast popup of the text at the given resourceID
	 */
	void showToast(int textResourceID) {
		Toast.makeText(this, textResourceID, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns true only when the application's prefetch helper exists and reports activation. A
	 * null helper, or any of the three caught exceptions, leaves the result false. Other runtime
	 * exceptions propagate to the caller.
	 */
	boolean checkPrefetchState(Context context){
		boolean isDeviceActivated = false;
		// This local shadows the public prefetchHelper field, which this method leaves unchanged;
		// it reads through activity, so onCreate must have run.
		PrefetchHelper prefetchHelper = ((QriocityMusicApplication)activity.getApplicationContext()).getPrefetchHelper();
		if (prefetchHelper!=null){
			try{
				isDeviceActivated = prefetchHelper.isDeviceActivated();
			}catch(SodaPrefetchServiceRuntimeException e){
				Logger.debug("Device Deactivation Exception:"+String.valueOf(e.errorCode));
				  
			}catch (SodaIllegalModeStateRuntimeException e) {
				// treated as not activated
			}catch (SodaNetworkRuntimeException e) {
				Logger.debug("SodaNetworkRuntimeException");
			}
		}else{
			isDeviceActivated = false;
		}
		return isDeviceActivated;
	}
					
	/**
	 * Resets the stored browser channel and player state.
	 */
	final void resetBrowserPrefs() {
		
		//Reset home screen channel info
		BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_CHANNEL_GUID_HOME", null);
		// Clears the home channel id and puts the category back to CategoryKind.DEFAULT, so the
		// browser starts from its default channel.
		BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_CHANNEL_CATEGORY", CategoryKind.DEFAULT);
		BrowserPrefs.putBoolean(this, "PREF_FILE_BROWSER", "KEY_PLAYER_LAUNCHED", false);
	}
	
	/**
	 * The caller must have set handler, because PrefetchTask reports its result through it;
	 * startDeletion sets it first.
	 */
	private void deactivateOfflineDevice(Context context) {
		if (progressDialog != null && progressDialog.isShowing()) { 
			progressDialog.dismiss();
		}								
		// ProgressDialog.show returns a dialog that is already visible, so the key listener on the
		// next line attaches after display.
		progressDialog = ProgressDialog.show(context, "",context.getResources().getString(R.string.DEACTIVATING_OFFLINE_DEVICE_TXT));	
		progressDialog.setOnKeyListener(new BackKeyConsumer(this));
		operation = 26; 								
		// The task runs against the application rather than this activity, so it keeps a context
		// that outlives the screen.
		new PrefetchTask(activity.getApplication(), operation, handler).execute(0); 
	}
	
	/**
	 * Stores the identity order, so key i maps to row i: the first key gets 0 and the sixth gets
	 * 5. This matches saveRowOrder called with [0,1,2,3,4,5].
	 */
	final void resetRowOrder() {
		
		for(int i = 0; i < 6; i++){
			BrowserPrefs.putInt(this.getApplicationContext(), "PREF_HOME_SCREEN_LAYOUT_ORDER", HomeScreenKeys.layoutOrderKeys[i], i);
		}
	}
		
	/**
	 * Resets the last selected tab index for the browser
	 */
	final void resetTabIndices() {
		// Both browser tabs go back to index 0, the first tab.
		BrowserPrefs.putInt(this, "PREF_FILE_BROWSER", "LAST_TAB_INDEX_CHANNEL", 0);
		BrowserPrefs.putInt(this, "PREF_FILE_BROWSER", "LAST_TAB_INDEX_MYLIBRARY", 0);
	}
	
	/**
	 * Syncs the license when the manager exists, then shows the account-removed dialog unless the
	 * activity is destroyed. Reached from handleMessage on code 100.
	 */
	final void handleAccountRemoved(){
		//launch dialog to exit
		License license = ((QriocityMusicApplication)QriocityMusicApplication.class.cast(activity.getApplication())).getLicenseManager();

		if(license != null){
			license.sync();
		}
		// After these lines browserUtil is null in every case, whatever getInstance returned.
		browserUtil = SubscriptionChecker.getInstance();

		if(browserUtil != null) {
			browserUtil = null;
		}
		
		if (!destroyed) {
			// Logs once for each call, which shows how often removal handling runs.
			Log.e("TEST REMOVAL", "Called Once");
			showDialog(ACCOUNT_REMOVED_DIALOG);
		}
	}
	
	/**
	 * Clears the player queue when the player service runs in the foreground
	 */
	final void stopPlayerService() {
		// Does nothing unless the player service runs in the foreground. bindService connects
		// asynchronously, so remote is only non-null if the connection object already holds a
		// service.
		if (PlayerService.isForeground()) {
			PlayerServiceConnection playerState = PlayerSettings.getInstance().getPlayerState();
			Intent intent = new Intent(getApplicationContext(), PlayerSettings.getInstance().getServiceClass());
			boolean binded = getApplicationContext().bindService(intent, playerState, Context.BIND_AUTO_CREATE);
			PlayerRemote remote = null;
			
			if (binded) {
				remote = playerState.getService();
			}
			if (remote != null) {
				remote.stop();
				// Runs only after stop() has been called on the same remote.
				remote.setTrackCollection(-1, null, false, false, 0, null, null, false, false);
			}
		}
	}
	
	/**
	 * Clears the current channel state, static and persistent
	 */
	final void clearChannelState() {
		// Clears both the current and the recent channel entries. The populated flag is stored as
		// the string "false", not as a boolean, so readers must compare strings.
		BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_CHANNEL_GUID", null);
		BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_CHANNEL_NAME", null);
		BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_CHANNEL_IMAGE_GUID", null);
		
		BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_RECENT_CHANNEL_GUID", null);
		BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_RECENT_CHANNEL_NAME", null);  
		BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_RECENT_CHANNEL_IMAGE_GUID", null);
		BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_RECENT_CHANNEL_POPULATED", "false");
		// Also clears the static launch flag, which lives in memory and not in the prefs, so the
		// in-process state matches the cleared prefs.
		ActivityChannel.channelLaunched = false;
	}
	
	/**
	 * Same pattern as clearChannelState for the user's own channel, but it leaves the static
	 * launch flag untouched.
	 */
	final void clearMyChannelState() {
		BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_MY_CHANNEL_GUID", null);
		BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_MY_CHANNEL_NAME", null);
		BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_MY_CHANNEL_IMAGE_GUID", null);
		BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_MY_CHANNEL_POPULATED", "false");
	}
	
	/********************************
	 * 					CONTROL FLOW CALLBACK METHODS							*
	 ***********************************************************************************/

		/**
		 * Enables the action bar home button on API 14 and up
		 */
		@SuppressWarnings("deprecation")
		private void setupActionBar() {
			// The early return keeps the action bar calls off devices below ICE_CREAM_SANDWICH.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				return; // don't set up
			}
		    final ActionBar actionBar = getActionBar();
		    // getActionBar returns null when the theme provides no action bar, hence the check.
		    if (actionBar!=null){
		    		actionBar.setHomeButtonEnabled(true);
		    		actionBar.setDisplayHomeAsUpEnabled(true);
		    }
		  }
	
	/**
	 * Updates the custom preferences when instantiated
	 */
	private void initPreferences() {
		// Refreshed on every onStart, with "false" as the default when the key has never been
		// written.
		skipButtonValue = BrowserPrefs.getString(this.getApplicationContext(), "PREF_FILE_BROWSER", 
				"KEY_SKIP_BUTTON", "false");
		
		// Keys are string resources that must match keys in the settings XML. Only accountInfo,
		// signInAnonymous and legal are null-checked at lookup; the rest are used directly and
		// throw NullPointerException if missing.
		explicitPreference = (Preference) findPreference(this.getString(R.string.EXPLICIT_SETTING));
		explicitPreference.setOnPreferenceClickListener(explicitClickListener);
		
		// explicitPreference must be assigned before this call, since updateExplicitSummary writes
		// its summary.
		updateExplicitSummary();
		
		mobileNetPreference = (Preference) findPreference(this.getString(R.string.MOBILE_NET_PERMISSION_SETTING));
		mobileNetPreference.setOnPreferenceClickListener(mobileNetClickListener);
		// Must stay before the wifiOnlyPreference listener below: this call is what looks up and
		// assigns wifiOnlyPreference.
		updateNetworkSummary();
		
		reorderRowsPreference = (Preference) findPreference(this.getString(R.string.REORDER_ROWS_TXT));
		reorderRowsPreference.setOnPreferenceClickListener(reorderRowsClickListener);
		
		clearHistoryPreference = (Preference) findPreference(getString(R.string.OPTIONS_CLEAR_HISTORY));
		clearHistoryPreference.setOnPreferenceClickListener(clearHistoryClickListener);
		
		versionPreference = (Preference) findPreference(this.getString(R.string.CLIENTSOFT_VER_INFO));
		// getString substitutes the result of getAppVersion into the resource's format, so the
		// summary falls back to version "1.0" when the package lookup fails.
		versionPreference.setSummary(String.format(this.getString(R.string.CLIENTSOFT_VERSION_TXT, getAppVersion())));
		versionPreference.setOnPreferenceClickListener(versionClickListener);		
		
		removeAccountPreference = (Preference) findPreference(getString(R.string.REMOVE_ACCOUNT));
		removeAccountPreference.setOnPreferenceClickListener(removeAccountClickListener);
		
		// Offline mode disables the entry; online it is re-enabled, because preferences keep their
		// state across onStart calls.
		if(SettingsManager.isOfflineMode(this.getApplicationContext())) //If in offline mode, disable removeAccount changes (can't modify account data offline)
		{
			removeAccountPreference.setEnabled(false);
		} else {
			removeAccountPreference.setEnabled(true); 
		}
		
		accountInfoPreference = (Preference) findPreference(getString(R.string.ACCOUNT_INFORMATION));
		if(accountInfoPreference != null) {
			accountInfoPreference.setOnPreferenceClickListener(accountInfoClickListener);
		}
		
		signInAnonymousPreference = (Preference) findPreference(getString(R.string.SIGN_IN_ANONYMOUS));	
		if(signInAnonymousPreference != null) {
			signInAnonymousPreference.setOnPreferenceClickListener(signInAnonymousClickListener);
		}
		
		accountManagementPreference = (Preference) findPreference(getString(R.string.ACCOUNT_MANAGEMENT));
		accountManagementPreference.setOnPreferenceClickListener(accountManagementClickListener);
		
		hqStreamingPreference = (CheckBoxPreference) findPreference(getString(R.string.HQ_STREAMING_SETTING));
		
		hqStreamingPreference.setOnPreferenceChangeListener(hqStreamingChangeListener);
		
		// The checkbox is re-synced from the stored HQ setting on every onStart, so changes saved
		// elsewhere show up here.
		if(getApplicationContext() != null && SettingsManager.isHqStreamingSetting(this.getApplicationContext()))
		{
			hqStreamingPreference.setChecked(true);
		} else {
			hqStreamingPreference.setChecked(false);
		}
		
		wifiOnlyPreference.setOnPreferenceChangeListener(wifiOnlyChangeListener);
		promotionPreference = (Preference) findPreference(getString(R.string.PROMOTION_CODE));
		promotionPreference.setOnPreferenceClickListener(promotionClickListener);

		if(!SettingsManager.isOfflineMode(this.getApplicationContext())){ 
			promotionPreference.setEnabled(true);
		} else {
			promotionPreference.setEnabled(false);
		}
		
		aboutPreference = (Preference) findPreference(this.getString(R.string.ABOUTSERVICE_INFO));
		aboutPreference.setOnPreferenceClickListener(aboutClickListener);
		if(SettingsManager.isOfflineMode(this.getApplicationContext())) //If in offline mode, disable the about service entry
		{
			aboutPreference.setEnabled(false);
		} else {
			aboutPreference.setEnabled(true); 
		}

		legalPreference = (Preference) findPreference(this.getString(R.string.LEGAL_TERMS));
		
		if(legalPreference != null){
			// The click listener is attached only online; offline the entry is disabled and gets
			// no listener.
			if(SettingsManager.isOfflineMode(this)){
				legalPreference.setEnabled(false);
			} else {
				legalPreference.setEnabled(true);
				legalPreference.setOnPreferenceClickListener(legalClickListener);
			}
		}

		
		offlinePreference = (Preference) findPreference(this.getString(R.string.OFFLINE_ACTIVATION));
		
		offlinePreference.setOnPreferenceClickListener(offlineClickListener);

		if(SettingsManager.isOfflineMode(this.getApplicationContext())){ 
			offlinePreference.setEnabled(false);
		} else {
			offlinePreference.setEnabled(true); 
		}
		
		// The offline summary is refreshed only when the entry can be selected.
		if (offlinePreference.isSelectable()) { 
			updateOfflineSummary(); 
		} 

		deletePlaylistPreference = (Preference) findPreference(this.getString(R.string.DELETE_PLAYLIST));
		
		if(SettingsManager.isOfflineMode(this.getApplicationContext())){ 
			deletePlaylistPreference.setEnabled(false);
		} else { 
			deletePlaylistPreference.setEnabled(true); 
			// As with legal, a new click listener is attached only while online.
			deletePlaylistPreference.setOnPreferenceClickListener(new OpenDialogPreferenceListener(this));
		}
		
		availableSpacePreference = (Preference) findPreference(getString(R.string.AVAILABLE_SPACE));
		availableSpacePreference.setTitle(getString(R.string.AVAILABLE_SPACES_INFO_TXT));
		downloadedSongsPreference = (Preference) findPreference(getString(R.string.DOWNLOADED_SONGS));
		downloadedSongsPreference.setTitle(getString(R.string.DOWNLOADED_SONG_INFO_TXT));
		
		 // Always disabled, so it only displays the downloaded-track count.
		 downloadedSongsPreference.setEnabled(false);

		if(SettingsManager.isOfflineMode(this.getApplicationContext())){
			availableSpacePreference.setEnabled(false);
		}
		
		//Check SD card state before fetching data
		String state = Environment.getExternalStorageState();
		// Read-only media can still be measured, so both mounted states take the StatFs path.
		if(Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
		{
			//fetch available space
			StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
			
			if(statFs != null){
				// Block size in bytes divided by 1,048,576 gives MB per block. usedSizeMB holds
				// free space: available blocks times that size. With 4096-byte blocks and
				// 1,000,000 available, that is 0.00390625 × 1,000,000 = 3906.25 MB.
				float blockSizeMB = statFs.getBlockSize()/(float)(1024 * 1024); //From Bytes to MB
				float usedSizeMB = blockSizeMB*statFs.getAvailableBlocks();
				float totalSizeMB = blockSizeMB*statFs.getBlockCount();
				//Get total downloaded tracks
				int downloadedTracks = 0; 
				// Subscription type -1 skips the offline cache lookup, so the count stays 0.
				if(QriocityMusicApplication.getSubscriptionType() != -1) { 
					downloadedTracks = OfflineCacheCheckUtil.getOfflineTrackCountSafe(activity.getApplicationContext());
				}
				// Above 1000 MB the GB text is used and the values are divided by 1000, not 1024:
				// a total of 15258.8 MB passes 15.2588, while 800 MB stays in the MB text.
				if(totalSizeMB > 1000)
				{
					availableSpacePreference.setSummary(String.format(Locale.US,getString(R.string.AVAILABLE_SPACES_DESC_GB_TXT), usedSizeMB/1000, totalSizeMB/1000));
				}
				else
				{
					availableSpacePreference.setSummary(String.format(Locale.US,getString(R.string.AVAILABLE_SPACES_DESC_MB_TXT), usedSizeMB, totalSizeMB));
				}
				
				downloadedSongsPreference.setSummary(String.format(Locale.US,getString(R.string.AVAILABLE_SPACES_DESC_SONGS_TXT), downloadedTracks, 4000));
			}	
		} else {

			//(Can't read info without SD card)
			
			availableSpacePreference.setSummary(String.format(Locale.US,getString(R.string.AVAILABLE_SPACES_DESC_MB_TXT), 0.0f, 0.0f));
			// With no mounted storage, the summaries show zeros instead of querying StatFs.
			downloadedSongsPreference.setSummary(String.format(Locale.US,getString(R.string.AVAILABLE_SPACES_DESC_SONGS_TXT), 0, 0));
		}
		
		// The account category is the parent from which sign-in-anonymous and account-info entries
		// are removed below.
		PreferenceCategory accountCategory = (PreferenceCategory) findPreference(getString(R.string.ACCOUNT_SETTINGS_CATEGORY));
		
		// Premium while online only hides sign-in-anonymous. Premium or basic while offline also
		// disables the account, offline, about and legal entries. Otherwise only type -1 and
		// noneType change anything further.
		if(QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.premiumType && !SettingsManager.isOfflineMode(this.getApplicationContext()))
		{
			if (signInAnonymousPreference != null) accountCategory.removePreference(signInAnonymousPreference);
		}
		else if((QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.premiumType ||
				QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.basicType)&& SettingsManager.isOfflineMode(this.getApplicationContext()) )
		{
			if (signInAnonymousPreference != null) accountCategory.removePreference(signInAnonymousPreference);
			accountInfoPreference.setEnabled(false);
			accountManagementPreference.setEnabled(false);
			removeAccountPreference.setEnabled(false);
			offlinePreference.setEnabled(false);
			aboutPreference.setEnabled(false);
			legalPreference.setEnabled(false);
		}
		else {
			
			// Type -1 removes account info and disables almost every entry; only version stays
			// enabled, so the version dialog can still open.
			if(QriocityMusicApplication.getSubscriptionType() == -1) {
				
				if (accountInfoPreference != null) accountCategory.removePreference(accountInfoPreference);
				accountManagementPreference.setEnabled(false);
				explicitPreference.setEnabled(false);
				promotionPreference.setEnabled(false);
				removeAccountPreference.setEnabled(false);
				versionPreference.setEnabled(true);
				offlinePreference.setEnabled(false);
				wifiOnlyPreference.setEnabled(false);
				deletePlaylistPreference.setEnabled(false);
				hqStreamingPreference.setEnabled(false);
				availableSpacePreference.setEnabled(false);	
			} else if(QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType) {
				// noneType keeps the account entries but hides sign-in-anonymous and disables the
				// offline, download and HQ options.
				if (signInAnonymousPreference != null) accountCategory.removePreference(signInAnonymousPreference);
				offlinePreference.setEnabled(false);
				wifiOnlyPreference.setEnabled(false);
				deletePlaylistPreference.setEnabled(false);
				hqStreamingPreference.setEnabled(false);
			}
			
		}
	}
	
	/**
	 * Sets the offline entry's summary to enabled or disabled from the helper's activation state.
	 * It queries the helper only when the skip-button pref is exactly "false"; otherwise activated
	 * stays false.
	 */
	private void updateOfflineSummary()
	{
		if(activity != null)
		{
			QriocityMusicApplication app = (QriocityMusicApplication) activity.getApplicationContext();
			boolean activated = false;
			// This local shadows the field and re-reads the pref on every call.
			String skipButtonValue = BrowserPrefs.getString(this.getApplicationContext(), "PREF_FILE_BROWSER", 
					"KEY_SKIP_BUTTON", "false");
			
			if (skipButtonValue!=null){
					if (skipButtonValue.equals("false")){
						if(app != null)
						
						{
						
						PrefetchHelper helper = app.getPrefetchHelper();
							if (helper!=null){
								// Each logged exception leaves activated false, so the summary
								// shows the disabled text.
								try{
									activated = helper.isDeviceActivated();
								}catch (SodaPlayerInitFailedRuntimeException e) {
									Logger.debug("SodaPlayerInitFailedRuntimeException");	
								}
								catch (SodaServerRuntimeException e) {
									Logger.debug("SodaServerRuntimeException");
								}
								catch (SodaDRMRegistrationRuntimeException e){									
									Logger.debug("SodaDRMRegistrationRuntimeException");
								}
								catch(SodaPrefetchServiceRuntimeException e){
									Logger.debug("Device Deactivation Exception:"+String.valueOf(e.errorCode));
								}
								catch (SodaIllegalModeStateRuntimeException e) {
									// An illegal mode state shows a network-unavailable popup with
									// activity as its context.
									if(activity != null){											//Start Error PopUp intent
										popupDialog = new MessageErrorDialog(activity, R.string.OFFLINE_DEVICE_DEACTIVATION_POPUP_DESC_TXT, R.string.NETWORK_UNAVAILABLE_TXT, activity);
										if(popupDialog != null){
											popupDialog.show();
										}
									}
									// Returning here skips the title and summary update below, so
									// the entry keeps whatever text it had before.
									return;
									
								}catch (SodaNetworkRuntimeException e) {
								
									Logger.debug("SodaNetworkRuntimeException");
									
									
								}
							}
						
						} else {
							activated = false;
						}
					}	
						
				
			}
			
			if(offlinePreference != null) {
				
				// The title is the same in both branches; only the summary shows the activation
				// state.
				if(activated) {
					offlinePreference.setTitle(R.string.OFFLINE_AUTH_SETTING_TXT);
					offlinePreference.setSummary(R.string.OFFLINE_ENABLED_SETTING_TXT);
				} else {
					offlinePreference.setTitle(R.string.OFFLINE_AUTH_SETTING_TXT);
					offlinePreference.setSummary(R.string.OFFLINE_DISABLE_SETTING_TXT);
				}
			}	
		}
	}
	
	

	/**
	 * Returns the application version
	 * @return - version of the app 
	 */
	final String getAppVersion() 
	{
		// Looks up a fixed package name rather than getPackageName(). "1.0" is returned when that
		// package is not found, and versionName is returned as-is, even if it is null.
		String retVal = "1.0", name = "com.draratro.snei.mu.phone";
		PackageInfo version = null;
		PackageManager manager = this.getPackageManager();
		
		try {
			version = manager.getPackageInfo(name, 0);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.debug("Not found application name.");
		}
		
		if(version != null) 
		{
			retVal = version.versionName;
		}
		
		return retVal;
	}
	
	/**
	 * Creates and returns the rows dialog
	 */
	final Dialog createRowsDialog()
	{
		// Builds a new ReorderRowsDialog every call and stores the result in alertDialog.
		rowsDialog = null;
		rowsDialog = new ReorderRowsDialog(this);
		// LinkedHashMap keeps insertion order, so the six row titles reach the dialog in the order
		// of resIds, each unchecked. Two titles with identical text would merge into one entry.
		LinkedHashMap<String, Boolean> tempMap = new LinkedHashMap<String, Boolean>();
		int[] resIds = {
				R.string.NEW_RELEASES_TXT,
				R.string.RECENTLY_UPDATED_PLAYLISTS_TXT,
				R.string.RECENTLY_ADDED_ALBUM_TXT,
				R.string.RECENT_CHANNEL_TXT,
				R.string.TOP_SONGS_TXT,
				R.string.YOU_MIGHT_LIKE_TXT
		};
		// The bound 6 matches the length of resIds and the six layout keys used in saveRowOrder
		// and resetRowOrder.
		for(int i = 0; i < 6; i++){
			tempMap.put(getString(resIds[i]), false);
		}
		alertDialog = rowsDialog.createDialog(this, rowsOkListener, rowsCancelListener, tempMap);	
		return alertDialog;
	}
	
	/**
	 * Updates the explicit setting summary
	 */
	final void updateExplicitSummary() {
		int explicitSummary;
		
		// Stored in the field as well as used for the summary, so other code can read the last
		// value.
		explicitAllowed = SettingsManager.isExplicitContents(this);
		explicitSummary = (explicitAllowed ? R.string.EXPLICIT_ALLOW_SHOW_TXT : R.string.EXPLICIT_NOTALLOW_SHOW_TXT);		
		
		explicitPreference.setSummary(explicitSummary);
	}
	
	/**
	 * Writes the network summary, looks up and checks wifiOnlyPreference from the stored
	 * Wi-Fi-only setting, and for premium and basic users ties its enabled state to the network
	 * limit.
	 */
	final void updateNetworkSummary() 
	{
		int networkSummary;

		if(SettingsManager.isNetworkLimitation(this)) {
			networkSummary = R.string.SETTINGS_NETWORK_SETTING_WIFI_TXT;
		} else {
			networkSummary = R.string.SETTINGS_NETWORK_SETTING_WIFI_AND_MOBILE_TXT;
		}
		
		mobileNetPreference.setSummary(networkSummary);
		wifiOnlyPreference = (CheckBoxPreference) findPreference(getString(R.string.DOWNLOAD_VIA_WIFI_ONLY));
		
		wifiOnlyPreference.setChecked(SettingsManager.isDownloadViaWifiOnly(this.getApplicationContext()));
		
		if(QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.premiumType
				|| QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.basicType)
		{
			// The strings match exactly when networkSummary is the Wi-Fi-only resource, that is,
			// when the network limit is on. Types other than premium and basic leave the enabled
			// state as it was.
			if(this.getString(networkSummary).equals(this.getResources().getString(R.string.SETTINGS_NETWORK_SETTING_WIFI_TXT)))
			{
				wifiOnlyPreference.setEnabled(false);//Disable wifiOnly pref if network is limited to Wi-Fi
			} else {
				wifiOnlyPreference.setEnabled(true);
			}
		}
	}	

	/**
	 * Package-private factory called at the start of startDeletion, so each deletion run gets a
	 * new handler tied to this activity and the given context.
	 */
	Handler createDeletionHandler(Context context) {
		return new SettingsMessageHandler(this, context);
	}

	/**
	 * Runs the result codes from the offline tasks. Every branch first dismisses the shared
	 * progress dialog, and dialogs are shown only while the activity is alive.
	 */
	void handleMessage(Message msg, Context context) {
		
		switch (msg.what) {
		case OFFLINE_MODE_SUCCESS_RESULT:
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// On deactivation success, a new progress dialog covers the deletion step. The
			// activation pref is set to 0 and a PrefetchRemoveTask starts with the same handler,
			// so its results come back through this method.
			progressDialog = ProgressDialog.show(context, context.getResources().getString(R.string.OFFLINE_AUTH_SETTING_TXT), context.getResources().getString(R.string.DELETING_TXT));
			BrowserPrefs.putInt(this.activity, "PREF_FILE_BROWSER", "KEY_OFFLINE_MODE_DEVICE_ACTIVATION", 0);
			new PrefetchRemoveTask(context, false, handler,true).execute(0);
			break;
		case OFFLINE_MODE_IO_ERROR_RESULT:
		case OFFLINE_CANCEL_RESULT:
		case OFFLINE_ERROR_CONTENT_DELETION_RESULT:
		case OFFLINE_ERROR_ALL_DEL_RESULT:
		case OFFLINE_ERROR_SSL_RESULT:
		case OFFLINE_DEACTIVATION_NETWORK_ERROR_RESULT:					
		case OFFLINE_ERROR_LISENCE_ADDRESS_INVALID:
		case OFFLINE_SERVER_ERROR_CONTENT_DELETION_RESULT:
		case OFFLINE_DRM_FAILURE_RESULT:
		case OFFLINE_DRM_NOT_REGISTERED_RESULT:			
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			
			// Skipped after onDestroy, because showing a dialog on a destroyed activity's window
			// fails.
			if (!destroyed) {
				new AlertDialog.Builder(activity).setTitle(R.string.ERROR_TXT).setMessage(R.string.OFFLINE_DEVICE_DEACTIVATION_ERROR_2_DESC_TXT)
				.setPositiveButton(R.string.OK_BUTTON_TXT, errorOkListener).show();
			}
		break;			
		// Code 4 uses a different message text from the shared error branch above.
		case OFFLINE_MODE_SERVICE_ERROR_RESULT:
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (!destroyed) {
				new AlertDialog.Builder(activity).setTitle(R.string.ERROR_TXT).setMessage(R.string.OFFLINE_DEVICE_DEACTIVATION_ERROR_DESC_TXT)
				.setPositiveButton(R.string.OK_BUTTON_TXT, errorOkListener).show();
			}
		break;
		// Code 100 goes on to handleAccountRemoved, which shows the account-removed dialog.
		case OFFLINE_ACCOUNT_REMOVED_SUCCESS_RESULT:
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			handleAccountRemoved();
			break;
			
		// Codes 101 and 102 share this branch and the same dialog text.
		case OFFLINE_ALL_CACHE_ERROR_RESULT:
		case OFFLINE_ALL_CACHE_SUCCESS_RESULT:
			
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (!destroyed) {
				new AlertDialog.Builder(activity).setTitle(R.string.ERROR_TXT).setMessage(R.string.ALL_CACHE_DELETING_ERROR_DESC_TXT)
				.setPositiveButton(R.string.OK_BUTTON_TXT, errorOkListener).show();
			}
	   
	    break;
}
	}
	
/*******************************
	Override METHODS												*
***********************************************************************************/
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The XML is inflated here so that initPreferences, run from onStart, can find every
		// preference.
		addPreferencesFromResource(R.xml.settingsui);
		// Cleared on each creation so that a new instance can start activities and show dialogs.
		this.destroyed = false;
		activity = this;
		
		setupActionBar();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog retValue;
		
		switch(id) {
		case EXPLICIT_DIALOG :
			// The explicit dialog starts on "allow" (index 0) when explicit content is allowed,
			// and otherwise on index 1.
			retValue = createSingleChoiceDialog(new CharSequence[] { getString(R.string.SETTINGS_EXPLICIT_CONTROL_ALLOW_TXT), getString(R.string.SETTINGS_EXPLICIT_CONTROL_NOT_ALLOW_TXT) }, SettingsManager.isExplicitContents(this) ? 0 : 1, R.string.SETTINGS_EXPLICIT_CONTROL_TITLE_TXT, explicitChoiceListener);
			break;
		case NETWORK_DIALOG:
			// The network dialog starts on index 1, Wi-Fi only, when the limit is on, and
			// otherwise on index 0, Wi-Fi and mobile.
			retValue = createSingleChoiceDialog(new CharSequence[] { getString(R.string.SETTINGS_NETWORK_SETTING_WIFI_AND_MOBILE_TXT), getString(R.string.SETTINGS_NETWORK_SETTING_WIFI_TXT) }, SettingsManager.isNetworkLimitation(this) ? 1 : 0, R.string.SETTINGS_NETWORK_SETTING_TITLE_TXT, networkChoiceListener);
			break;
		case CLEAR_SEARCH_HISTORY_DIALOG :
			retValue = createOkCancelDialog(R.string.OPTIONS_CLEAR_HISTORY_TXT, R.string.CLEAR_HISTORY_CONF_DESC_Q_TXT, clearHistoryConfirmListener);
			break;
		case PASSWORD_DIALOG :			
			retValue = createPasswordDialog(R.string.ENTER_PWD_TXT, R.string.PASSWORD_TXT, passwordOkListener, passwordCancelListener, passwordCancelCancelListener);
			break;
		case REMOVE_ACCOUNT_DIALOG :
			retValue = createOkCancelDialog(R.string.REMOVE_ACCOUNT_TXT, R.string.REMOVE_ACCOUNT_DESC_TXT, removeAccountConfirmListener);
			break;
		case INVALID_PASSWORD_DIALOG :	
			// The same string serves as both title and message.
			retValue = createTitledDialog(R.string.INVALID_PWD_TXT, R.string.INVALID_PWD_TXT, android.R.drawable.ic_dialog_alert, invalidPasswordOkListener, invalidPasswordCancelListener);

			break;
		case SERVER_ERROR_DIALOG :			
			retValue = createAlertDialog(R.string.ERROR_TXT, R.string.SERVER_ERROR_DESC_TXT);
			break;
		case ACCOUNT_REMOVED_DIALOG :
			retValue = createTitledDialog(R.string.ACCOUNT_REMOVED_TXT, R.string.ACCOUNT_REMOVED_DESC_TXT, android.R.drawable.ic_dialog_alert,accountRemovedOkListener, accountRemovedCancelListener);
			break;
		case PROGRESS_DIALOG :
			retValue = createMessageDialog(R.string.AUTHENTICATING_PWD_TXT);
			break;
		
		case PLEASE_WAIT_DIALOG:
			retValue = createMessageDialog(R.string.PLEASE_WAIT_TXT);
			break;
		default :
			// Ids not handled here go to the framework default.
			retValue = super.onCreateDialog(id);
		}
		
	    return retValue;
	}
	
		@Override
		protected void onDestroy() {
			// Set before super.onDestroy so that callbacks arriving during or after teardown
			// already see the flag.
			destroyed = true; 
			super.onDestroy(); 
		}
		
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {

		//Consume the search key
			if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			// Returning true consumes the search key, so the framework's default search handling
			// does not run.
			return true;
		} else {
		return super.onKeyDown(keyCode, event);
	}
}
		
		/**
		 * Handles the action bar home button
		 */
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			boolean retValue = true;
			switch(item.getItemId()) {
			case android.R.id.home:
				// The action bar home button acts like the back key.
				onBackPressed();
				break;
			default:
				retValue = super.onOptionsItemSelected(item);
			}
			return retValue;
			
		}

		@Override
		protected void onPause() {

			// Called before super.onPause, it sets the exit animation for the transition away from
			// this screen.
			overridePendingTransition(R.anim.zoom_enter_back, R.anim.zoom_exit_back);
			super.onPause();
		}

		@Override
		public void onStart() {
			super.onStart();
			// Running on every start re-reads stored settings and rebinds the listeners after
			// returning from another screen.
			initPreferences(); //Explicitly update UI user preferences
		}
		
		@Override
		public void startActivity(Intent intent) {
			// After onDestroy, launches are silently dropped instead of started.
			if (!this.destroyed) {
				super.startActivity(intent);
			}
		}
		
		@Override
		public void startActivityForResult(Intent intent, int requestCode) {
			// Same guard as startActivity for result-returning launches; the request code is never
			// delivered when the activity is destroyed.
			if (!this.destroyed) {
				super.startActivityForResult(intent, requestCode);
			}
		}
}
