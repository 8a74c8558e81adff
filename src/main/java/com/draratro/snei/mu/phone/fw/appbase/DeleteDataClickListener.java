/*
 * Button handler that shows a short toast from the DELETE_TXT string, sends the app back to
 * startup through AppRestarter and finishes the error activity.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;
import android.widget.Toast;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.util.AppRestarter;

class DeleteDataClickListener implements DialogInterface.OnClickListener {
	final HandleErrorActivity activity;

	DeleteDataClickListener(HandleErrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The toast uses the application context, which stays valid after the activity finishes
		// below.
		Toast.makeText(activity.getApplicationContext(), R.string.DELETE_TXT,
				Toast.LENGTH_SHORT).show();

		// restart app to Startup
		AppRestarter
				.finishAppToStartup(activity.getApplication());
		activity.finish();
	}
}
