/*
 * Cancel handler that shows a short UPDATING_DATABASE_TXT toast, dismisses the dialog and finishes
 * the error activity.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;
import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

class UpdatingDatabaseCancelListener implements DialogInterface.OnCancelListener {
	final HandleErrorActivity activity;

	UpdatingDatabaseCancelListener(HandleErrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Same steps as UpdatingDatabaseClickListener, run on cancel instead of a button click.
		Toast
				.makeText(activity.getApplicationContext(),
						R.string.UPDATING_DATABASE_TXT, Toast.LENGTH_SHORT)
				.show();
		dialog.dismiss();
		activity.finish();
	}
}
