/*
 * Handles cancelling the database update message. It shows the updating-database toast, dismisses
 * the dialog, finishes the activity and then restarts the application with AppRestarter's default
 * restart.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;
import android.widget.Toast;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.util.AppRestarter;

/**
 * This class is intended to handle cancel event on Update Database message
 */
class DowngradeCancelListener implements DialogInterface.OnCancelListener {

    final HandleErrorActivity activity;

    DowngradeCancelListener(final HandleErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        // The toast uses the application context, so it is not tied to the activity that finishes
        // right after.
        Toast.makeText(activity.getApplicationContext(),
                R.string.UPDATING_DATABASE_TXT, Toast.LENGTH_SHORT)
                .show();
        dialog.dismiss();
        activity.finish();
        AppRestarter.restartAppDefault(activity.getApplication());
    }
}
