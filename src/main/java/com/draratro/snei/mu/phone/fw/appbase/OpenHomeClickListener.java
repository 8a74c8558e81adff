/*
 * Button handler that shows a long UPDATING_DATABASE_TXT toast, starts ActivityHome from the error
 * activity and then finishes that activity.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityHome;

class OpenHomeClickListener implements DialogInterface.OnClickListener {
	final HandleErrorActivity activity;

	OpenHomeClickListener(HandleErrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Toast.makeText(activity.getApplicationContext(), R.string.UPDATING_DATABASE_TXT,
				Toast.LENGTH_LONG).show();

		// open home activity
		Intent intent = new Intent(activity, ActivityHome.class);
		if (intent != null) {
			// Starting ActivityHome before finish puts it on top, so closing the error screen
			// reveals the home screen.
			activity.startActivity(intent);
		}
		activity.finish();
	}
}
