package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityHome;

/**
 * This class is intended to handle cancel event on Updating Database message
 * and launch ActivityHome
 * 
 */
class UpdatingDatabaseHomeCancelListener implements DialogInterface.OnCancelListener {
    final HandleErrorActivity activity;

    UpdatingDatabaseHomeCancelListener(final HandleErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        // Unlike DowngradeCancelListener, this opens ActivityHome instead of restarting
        // the app.
        Toast.makeText(activity.getApplicationContext(),
                R.string.UPDATING_DATABASE_TXT, Toast.LENGTH_SHORT)
                .show();
        // The intent is built from the activity itself, which finishes right after.
        final Intent intent = new Intent(activity, ActivityHome.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
