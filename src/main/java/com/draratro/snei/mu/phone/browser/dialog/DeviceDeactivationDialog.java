/*
 * Shows a confirmation dialog with a checkbox and turns result codes passed to dispatchMessage
 * into UI changes. show() builds a separate AlertDialog from a checkbox layout; its OK, Cancel,
 * checkbox and key events go to listener objects that hold this instance. For each known code,
 * dispatchMessage posts a runnable on the activity's UI thread. It then either clears the offline
 * activation preference and relabels the settings row, or shows a MessageErrorDialog. The
 * runnables and listeners reach shared state through package-private fields such as
 * progressDialog.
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
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalModeStateRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;

public class DeviceDeactivationDialog extends AlertDialog {
	boolean dismissed = false;
	/**
	 * Chooses the code 1 follow-up: a posted StartSyncRunnable when true, a Toast when false.
	 */
	boolean showNotice = false;

	/**
	 * The listener fields declared below are initialised before this body runs, so each already
	 * holds this instance; keyListener is the only one created here.
	 */
	public DeviceDeactivationDialog(Context context, Activity activity, Preference preference) {
		super(context);
		this.context = context;
		this.activity = activity;
		this.preference = preference;

		keyListener = new DeviceKeyListener(this);
	}

	/**
	 * Uses a builder instead of configuring this dialog, so each call inflates a fresh layout and
	 * returns a dialog separate from this object.
	 */
	public AlertDialog createDialog() {
		View layout = this.getLayoutInflater().inflate(R.layout.checkbox_layout, null);
		CheckBox checkBox = (CheckBox) layout.findViewById(R.id.checkBox);
		checkBox.setOnCheckedChangeListener(checkedChangeListener);

		TextView textView = (TextView) layout.findViewById(R.id.message);
		textView.setText(R.string.OFFLINE_DEVICE_DEACTIVATION_POPUPCF_DESC_TXT);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

		dialogBuilder.setTitle(R.string.OFFLINE_DEVICE_DEACTIVATION_POPUPCF_TITLE_TXT)
				.setView(layout)
				.setPositiveButton(R.string.OK_BUTTON_TXT, positiveClickListener)
				.setNegativeButton(R.string.CANCEL_BUTTON_TXT, negativeClickListener)
				.setOnKeyListener(keyListener);

		this.alertDialog = dialogBuilder.create();
		return alertDialog;
	}

	// Dismisses the progress dialog and reports the result code carried in msg.what
	void dispatchMessage(Message msg) {
		// Codes 3, 11, 17, 18 and 22 show the fatal-error text; 19, 20 and 23 show the
		// activation-error text; 21 shows the SSL text and 28 shows network unavailable. A code
		// with no case changes nothing. Only the posted runnables are forced onto the UI thread;
		// the preference, Toast and error dialog calls run on the caller's thread.
		switch (msg.what) {
		case 1:
			activity.runOnUiThread(new DismissProgressTask(this));
			// Stores 0 under the activation key in the browser preference file, then relabels the
			// settings row so the screen shows the new state.
			BrowserPrefs.putInt(activity,
					"PREF_FILE_BROWSER",
					"KEY_OFFLINE_MODE_DEVICE_ACTIVATION",
					0);
			preference.setTitle(R.string.OFFLINE_AUTH_SETTING_TXT);
			preference
					.setSummary(R.string.OFFLINE_DISABLE_SETTING_TXT);

			if (showNotice) {
				activity.runOnUiThread(new StartSyncRunnable(this));
			} else {
				Toast.makeText(activity,
						R.string.OFFLINE_MODE_IS_DEACTIVATED_TXT,
						Toast.LENGTH_LONG).show();
			}
			break;

		case 28:
			activity.runOnUiThread(new DismissProgressRunnable(this));
			// Each error branch replaces errorDialog with a new instance; the earlier one is
			// dropped, not dismissed.
			errorDialog = new MessageErrorDialog(activity, R.string.OFFLINE_DEVICE_DEACTIVATION_POPUP_DESC_TXT, R.string.NETWORK_UNAVAILABLE_TXT, activity);
			errorDialog.show();
			break;
		case 3:
			activity.runOnUiThread(new DismissProgressAction(this));
			errorDialog = new MessageErrorDialog(activity, R.string.FATAL_ERROR_DESC_TXT, R.string.ERROR_TXT, activity);
			errorDialog.show();
			break;
		case 21:
			activity.runOnUiThread(new DeactivationSslErrorRunnable(this));
			errorDialog = new MessageErrorDialog(activity, R.string.SSL_ERROR_DESC_TXT, R.string.SSL_ERROR_TITLE_TXT, activity);
			errorDialog.show();
			break;
		case 20:
			activity.runOnUiThread(new DismissProgressStep(this));
			errorDialog = new MessageErrorDialog(activity, R.string.OFFLINE_DEVICE_ACTIVATION_ERROR_DESC_TXT, R.string.ERROR_TXT, activity);
			errorDialog.show();
			break;
		case 23:
			activity.runOnUiThread(new DismissProgressCall(this));
			errorDialog = new MessageErrorDialog(activity, R.string.OFFLINE_DEVICE_ACTIVATION_ERROR_DESC_TXT, R.string.ERROR_TXT, activity);
			errorDialog.show();
			break;
		case 17:
			activity.runOnUiThread(new DeactivationRuntimeErrorRunnable(this));
			errorDialog = new MessageErrorDialog(activity, R.string.FATAL_ERROR_DESC_TXT, R.string.ERROR_TXT, activity);
			errorDialog.show();
			break;
		case 4:
			activity.runOnUiThread(new DeactivationNotStartedRunnable(this));
			// The cast assumes the application object is this app's Application subclass;
			// otherwise a ClassCastException escapes after the runnable is posted but before any
			// error dialog is built.
			PrefetchHelper prefetchHelper = ((QriocityMusicApplication)activity.getApplicationContext()).getPrefetchHelper();
			try {
				// Still activated selects the deactivation-error text, and not activated selects
				// the activation-error text. If the check throws, the catch reuses the
				// network-unavailable dialog of case 28, so errorDialog is always set before
				// show().
				if(prefetchHelper.isDeviceActivated()) {
					errorDialog = new MessageErrorDialog(activity, R.string.OFFLINE_DEVICE_DEACTIVATION_ERROR_DESC_TXT, R.string.ERROR_TXT, activity);
				} else {
					errorDialog = new MessageErrorDialog(activity, R.string.OFFLINE_DEVICE_ACTIVATION_ERROR_DESC_TXT, R.string.ERROR_TXT, activity);
				}
			} catch (SodaIllegalModeStateRuntimeException e) {
				errorDialog = new MessageErrorDialog(activity, R.string.OFFLINE_DEVICE_DEACTIVATION_POPUP_DESC_TXT, R.string.NETWORK_UNAVAILABLE_TXT, activity);
			}
			errorDialog.show();
			break;
		case 18:
			activity.runOnUiThread(new DismissProgressJob(this));
			errorDialog = new MessageErrorDialog(activity, R.string.FATAL_ERROR_DESC_TXT, R.string.ERROR_TXT, activity);
			errorDialog.show();
			break;
		case 19:
			activity.runOnUiThread(new DeactivationServerErrorRunnable(this));
			errorDialog = new MessageErrorDialog(activity, R.string.OFFLINE_DEVICE_ACTIVATION_ERROR_DESC_TXT, R.string.ERROR_TXT, activity);
			errorDialog.show();
			break;
		case 11:
			activity.runOnUiThread(new DeactivationUnknownErrorRunnable(this));
			errorDialog = new MessageErrorDialog(activity, R.string.FATAL_ERROR_DESC_TXT, R.string.ERROR_TXT, activity);
			errorDialog.show();
			break;
		case 22:
			activity.runOnUiThread(new DeactivationNoRightsRunnable(this));
			errorDialog = new MessageErrorDialog(activity, R.string.FATAL_ERROR_DESC_TXT, R.string.ERROR_TXT, activity);
			errorDialog.show();
			break;
		}

	}

	/**
	 * Returns a new handler bound to this dialog on every call; the handler field is not assigned
	 * here.
	 */
	Handler createHandler() {
		return new DialogMessageHandler(this);
	}

	/**
	 * Shows the builder-made dialog rather than calling super.show(), so this method never
	 * displays this AlertDialog's own window; createDialog has already stored the same object in
	 * alertDialog.
	 */
	@Override
	public void show() {
		this.alertDialog = createDialog();
		alertDialog.show();
	}

	protected Context context;
	protected Activity activity;
	protected Handler handler;
	protected AlertDialog alertDialog;
	protected MessageErrorDialog errorDialog;
	/**
	 * Read by the Deactivation*Runnable classes, which check for null and isShowing before
	 * dismissing.
	 */
	protected ProgressDialog progressDialog;

	/**
	 * Passed to the builder in createDialog.
	 */
	public DialogInterface.OnKeyListener keyListener;

	private DialogInterface.OnClickListener positiveClickListener = new DeactivateClickListener(this);
	private Preference preference = null;
	private DialogInterface.OnClickListener negativeClickListener = new DismissClickListener(this);
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CheckedChangeListener(this);
}
