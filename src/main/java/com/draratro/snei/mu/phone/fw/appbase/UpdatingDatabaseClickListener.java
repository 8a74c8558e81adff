/*
 * Button handler that shows a short UPDATING_DATABASE_TXT toast, then dismisses its dialog and
 * finishes the HandleErrorActivity. OpenHomeClickListener shows the same text as a long toast and
 * also opens the home screen.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;
import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

class UpdatingDatabaseClickListener implements DialogInterface.OnClickListener {
	final HandleErrorActivity activity;

	UpdatingDatabaseClickListener(HandleErrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Toast.makeText(activity.getApplicationContext(), R.string.UPDATING_DATABASE_TXT,
				Toast.LENGTH_SHORT).show();
		dialog.dismiss();
		activity.finish();
	}
}
