/*
 * Activity that shows one error dialog for a sync or download failure. When the intent action
 * matches, onCreate reads the error code from an intent extra and calls showDialog with it.
 * onCreateDialog maps each code to a title, a message and buttons wired to listeners created once
 * per activity. onPause finishes the activity, so it does not survive being left.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;

public class SyncAndDownloadErrorActivity extends Activity  {

	/**
	 * -1 is the fallback when the extra is missing; it matches no case, so the default branch
	 * leaves the builder empty.
	 */
	private int errorCode = -1;


	/**
	 * One listener per button role, shared across codes; for example, every OK button uses
	 * okListener except those of the fatal group, 2020 and 2001.
	 */
	private DialogInterface.OnClickListener closeListener = new ErrorDismissFinishListener(this);
	private DialogInterface.OnClickListener okListener = new ErrorOkFinishListener(this);
	private DialogInterface.OnClickListener fatalErrorListener = new ErrorSignOutListener(this);
	private DialogInterface.OnClickListener offlineExpiryListener = new ErrorRetryFinishListener(this);
	private DialogInterface.OnClickListener cancelListener = new ErrorCloseFinishListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The action string doubles as the extra key that carries the code.
		String actionStr = getIntent().getAction();
		if (actionStr.equals("com.draratro.snei.mu.phone.download.error")) {
			errorCode = getIntent().getIntExtra("com.draratro.snei.mu.phone.download.error", errorCode);
			// showDialog reaches onCreateDialog below the first time a given id is requested.
			showDialog(errorCode);

		} else {
			Logger.debug("No required action found");
		}
	}

	@Override
	protected Dialog onCreateDialog(final int id) {

		// The base implementation is asked first; a new AlertDialog is built only when it returns
		// null.
		Dialog dialog = super.onCreateDialog(id);
		if (dialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			switch (id) {
			// Example: code 2004 gets the fatal-error title and text with an OK button handled by
			// fatalErrorListener.
			case 2000:
			case 2004:
			case 2006:
			case 2011:
			case 2013:
			case 2018:
				// Fatal Errors
				builder.setTitle(R.string.ERROR_TXT)
				   .setMessage(R.string.FATAL_ERROR_DESC_TXT)
				   .setPositiveButton(R.string.OK_BUTTON_TXT, fatalErrorListener);
				break;

			case 2005:
			case 2009:
			case 2010:
			case 2032:
				builder.setTitle(R.string.NETWORK_UNAVAILABLE_TXT)
					   .setMessage(R.string.OFFLINE_DEVICE_DEACTIVATION_POPUP_DESC_TXT)
					   .setPositiveButton(R.string.CLOSE_TXT, closeListener);
				break;

			case 2008:
				builder.setTitle(R.string.ERROR_TXT)
				   .setMessage(R.string.OFFLINE_DEVICE_ACTIVATION_ERROR_DESC_TXT)
				   .setPositiveButton(R.string.OK_BUTTON_TXT, okListener);
				break;

			// 2001 is the only case with two buttons: OK goes to offlineExpiryListener and Cancel
			// to cancelListener.
			case 2001:
				builder.setTitle(R.string.ERROR_TXT)
					   .setMessage(R.string.NOTIFICATION_OF_OFFLINE_EXPIRY_2_DESC_TXT)
					   .setPositiveButton(R.string.OK_BUTTON_TXT, offlineExpiryListener)
					   .setNegativeButton(R.string.CANCEL_BUTTON_TXT, cancelListener);
				break;
			case 2025:
				builder.setTitle(R.string.ERROR_TXT)
					   .setMessage(R.string.EXIT_APPLICATION_DESC_TXT)
					   .setPositiveButton(R.string.OK_BUTTON_TXT, okListener);
				break;

			// 2002 also sets a cancel listener, so cancelling goes to ErrorDialogCancelListener.
			case 2002:
				builder.setTitle(R.string.ERROR_TXT)
					   .setMessage(R.string.OFFLINE_DEVICE_ACTIVATION_ERROR_2_DESC_TXT)
					   .setPositiveButton(R.string.OK_BUTTON_TXT, okListener)
					   .setOnCancelListener(new ErrorDialogCancelListener(this));
				break;

			case 2023:
				builder.setTitle(R.string.ERROR_TXT)
					   .setMessage(R.string.OFFLINE_DEVICE_DEACTIVATION_ERROR_2_DESC_TXT)
					   .setPositiveButton(R.string.OK_BUTTON_TXT, okListener);
				break;

			case 2012:
				builder.setTitle(R.string.MEMORY_ERROR_TXT)
					   .setMessage(R.string.DOWNLOAD_FAILED_MEMORY_WRITING_DESC_TXT)
					   .setPositiveButton(R.string.OK_BUTTON_TXT, okListener);
				break;

			case 2020:
				builder.setTitle(R.string.ERROR_TXT)
					   .setMessage(R.string.SERVER_ERROR_AND_CLOSE_DESC_TXT)
					   .setPositiveButton(R.string.OK_BUTTON_TXT, fatalErrorListener);
				break;

			case 2014:
			case 2015:
			case 2016:
			case 2021:
			case 2022:
				builder.setTitle(R.string.ERROR_TXT)
					   .setMessage(R.string.SERVER_ERROR_DESC_TXT)
					   .setPositiveButton(R.string.OK_BUTTON_TXT, okListener);
				break;

			case 2026:
				builder.setTitle(R.string.NO_OFFLINE_SONG_TITLE_TXT)
					   .setMessage(R.string.NO_OFFLINE_SONG_DESC_TXT)
					   .setPositiveButton(R.string.OK_BUTTON_TXT, okListener);
				break;

			case 2028:
				builder.setTitle(R.string.ERROR_TXT)
					   .setMessage(R.string.SONGS_FULL_ERROR_DESC_TXT)
					   .setPositiveButton(R.string.OK_BUTTON_TXT, okListener);
				break;

			case 2024:
				builder.setTitle(R.string.SSL_ERROR_TITLE_TXT)
						.setMessage(R.string.SSL_ERROR_DESC_TXT)
						.setPositiveButton(R.string.OK_BUTTON_TXT, okListener);

				break;

			// Unlisted codes still reach create below, giving an alert with no title, message or
			// buttons.
			default:
				// DO NOTHING
			}

			dialog = builder.create();
		}
		return dialog;
	}



	@Override
	protected void onPause() {
		super.onPause();

		// Finishing on pause means any interruption closes the error screen; a later error needs a
		// fresh launch.
		finish();
	}

}
