/*
 * Shows a confirm dialog for activating the device for offline use and turns result codes into
 * user feedback. The OK and Cancel buttons go to listeners that hold this instance, and
 * ActivationMessageHandler returns a ResultHandler built on this instance. Results arrive as
 * Message codes in dispatchMessage. Each error code posts a runnable to the UI thread and then
 * shows a MessageErrorDialog with its own text. Code 500 instead records the activation in
 * preferences, updates the settings entry and shows a toast.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.widget.Toast;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalModeStateRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;

/**
* Dialog asking the user to activate the device for offline mode and
* reporting the result of the activation.
* 
*/
public class OfflineActivationDialog extends AlertDialog {
	
	// Alert Dialog elements
	protected AlertDialog.Builder builder;
	/**
	 * Set by createDialog, so it stays null until show or createDialog has run.
	 */
	protected AlertDialog dialog;
	protected ProgressDialog progressDialog;
	/**
	 * Replaced by a new MessageErrorDialog for each error code; earlier instances are not kept.
	 */
	protected MessageErrorDialog errorDialog;
	
	// Contexts objects
	 protected Context context;
	 protected Activity activity;
	 boolean pending=false;

	 protected Handler handler;
	 /**
	  * Settings entry whose title and summary are rewritten on success; dispatchMessage calls it
	  * without a null check, so it must be non-null when code 500 arrives.
	  */
	 private Preference preference=null;
	 
	 //Key listener of the activation dialog
	 private static DialogInterface.OnKeyListener keyListener = new ActivationKeyListener();
	 
	 //Cancel button listener
	 private DialogInterface.OnClickListener cancelClickListener = new OfflineActivationCancelClickListener(this);
	 
	 //OK button listener
	 private DialogInterface.OnClickListener activateClickListener = new ActivateDeviceClickListener(this);

	 public OfflineActivationDialog(Context context, Activity activity, Preference preference) {
		super(context);
		this.context = context;
		this.activity = activity;
		this.preference = preference;
		
	}
	 //initializes the builder, dialog and sets the dialog listener for pressed keys
	public AlertDialog createDialog() {
		//Initialize the AlertDialog.Builder
		builder = new AlertDialog.Builder(context);
		// Key events go to the shared static ActivationKeyListener, and OK and Cancel go to the
		// two listeners created with this instance.
		builder.setTitle(R.string.OFFLINE_DEVICE_ACTIVATION_POPUP_TITLE_TXT)
			   .setMessage(R.string.OFFLINE_DEVICE_ACTIVATION_POPUP_DESC_TXT)
			   .setOnKeyListener(keyListener)
			   
			   .setPositiveButton(
			   			R.string.OK_BUTTON_TXT, 
			   			activateClickListener
			   			)
       		   .setNegativeButton(
       					R.string.CANCEL_BUTTON_TXT, 
       					cancelClickListener
       					);

       dialog = builder.create();
       return dialog;
	}
	/**
	 * Dispatches a message about the offline activation.
	 * @param m - message to handle
	 */
	void  dispatchMessage(
    		Message m){
		
		// When called on the UI thread, each posted runnable runs at once, before the error dialog
		// for that code is shown.
		switch(m.what) {
		
		// Codes 15, 2, 24, 10, 16, 27, 12, 14 and 13 differ only in the runnable posted and the
		// message and title texts; for example, codes 2 and 12 show the same ERROR_2 message.
		case 15:
	    	activity.runOnUiThread(new DismissDialogTask(this));
	    	errorDialog = new MessageErrorDialog(activity, R.string.SSL_ERROR_DESC_TXT, R.string.SSL_ERROR_TITLE_TXT, activity); 
	    	errorDialog.show();
			
		
		break;
		case 2:
			activity.runOnUiThread(new TimeoutErrorRunnable(this));
			errorDialog = new MessageErrorDialog(activity, R.string.OFFLINE_DEVICE_ACTIVATION_ERROR_2_DESC_TXT,
					R.string.ERROR_TXT, activity); 
			errorDialog.show();
			 
			break;
		case 24:
			activity.runOnUiThread(new DismissDialogRunnable(this));
			errorDialog = new MessageErrorDialog(activity, R.string.OFFLINE_DEVICE_ACTIVATION_ERROR_DESC_TXT,
					R.string.ERROR_TXT, activity); 
			errorDialog.show();
			 
			break;
		// Codes 10, 16 and 13 all show FATAL_ERROR_DESC_TXT as the message under ERROR_TXT.
		case 10:
			activity.runOnUiThread(new FatalErrorRunnable(this));
			errorDialog = new MessageErrorDialog(activity, R.string.FATAL_ERROR_DESC_TXT,
					R.string.ERROR_TXT, activity); 
			errorDialog.show();
			 
			break;
		case 16:
			activity.runOnUiThread(new RetryErrorRunnable(this));
			errorDialog = new MessageErrorDialog(activity, R.string.FATAL_ERROR_DESC_TXT,
					R.string.ERROR_TXT, activity); 
			errorDialog.show();
			 
			break;
		// Code 27 uses the deactivation popup text under the network-unavailable title, the same
		// pair shown when the check for code 4 throws.
		case 27:
			activity.runOnUiThread(new NetworkUnavailableRunnable(this));
			errorDialog = new MessageErrorDialog(activity, R.string.OFFLINE_DEVICE_DEACTIVATION_POPUP_DESC_TXT,
					R.string.NETWORK_UNAVAILABLE_TXT, activity); 
			errorDialog.show();
			break;
		// On success, BrowserPrefs stores 1 under KEY_OFFLINE_MODE_DEVICE_ACTIVATION in
		// PREF_FILE_BROWSER, then the preference and a long toast show the new state; no error
		// dialog is created.
		case 500:
			activity.runOnUiThread(new ActivationSucceededRunnable(this));
			BrowserPrefs.putInt(activity, "PREF_FILE_BROWSER", "KEY_OFFLINE_MODE_DEVICE_ACTIVATION", 1);
			preference.setTitle(R.string.OFFLINE_AUTH_SETTING_TXT);
			preference.setSummary(R.string.OFFLINE_ENABLED_SETTING_TXT);
			Toast.makeText(activity, R.string.OFFLINE_MODE_IS_ACTIVATED_TXT, Toast.LENGTH_LONG).show();
			break;
		// Code 4 picks its text from the prefetch helper's current state: the deactivation error
		// text if the device reports activated, the activation error text if not, and the
		// network-unavailable pair if the check throws SodaIllegalModeStateRuntimeException.
		case 4:
			activity.runOnUiThread(new ActivationRetryRunnable(this));
			PrefetchHelper prefetchHelper = ((QriocityMusicApplication)activity.getApplicationContext()).getPrefetchHelper();
			try{
				if (prefetchHelper.isDeviceActivated())
					errorDialog = new MessageErrorDialog(activity, R.string.OFFLINE_DEVICE_DEACTIVATION_ERROR_DESC_TXT,
							R.string.ERROR_TXT, activity);
				else
					errorDialog = new MessageErrorDialog(activity, R.string.OFFLINE_DEVICE_ACTIVATION_ERROR_DESC_TXT,
					R.string.ERROR_TXT, activity); 
			}catch(SodaIllegalModeStateRuntimeException ex){
				errorDialog = new MessageErrorDialog(activity, R.string.OFFLINE_DEVICE_DEACTIVATION_POPUP_DESC_TXT,
						R.string.NETWORK_UNAVAILABLE_TXT, activity); 
			}
			errorDialog.show();
			break;
		case 12:
			activity.runOnUiThread(new ActivationMaxDevicesRunnable(this));
			errorDialog = new MessageErrorDialog(activity, R.string.OFFLINE_DEVICE_ACTIVATION_ERROR_2_DESC_TXT,
					R.string.ERROR_TXT, activity); 
			errorDialog.show();
			break;
		case 14:
			
			activity.runOnUiThread(new ActivationErrorRunnable(this));
			errorDialog = new MessageErrorDialog(activity, R.string.OFFLINE_DEVICE_ACTIVATION_ERROR_DESC_TXT,
			R.string.ERROR_TXT, activity); 
			errorDialog.show();
			break;
		case 13:
			activity.runOnUiThread(new ActivationIllegalArgumentRunnable(this));
			errorDialog = new MessageErrorDialog(activity, R.string.FATAL_ERROR_DESC_TXT,
					R.string.ERROR_TXT, activity); 
			errorDialog.show();
			break;
			// Unknown codes are ignored and leave errorDialog unchanged.
			default:
				break;
		}
		
	}
	
	//Creates the Activation of Device Handler
	Handler ActivationMessageHandler() {
    	// Each call returns a new ResultHandler tied to this instance.
    	return new ResultHandler(this);

    }
	
	/**
	 * Shows the separately built builder dialog rather than this AlertDialog itself, rebuilding it
	 * on every call so the dialog field refers to the latest one shown.
	 */
	@Override
	public void show() {
		dialog = createDialog();
		dialog.show();
	}
	 
}
