/*
 * Handles a click on any button of the database update message, since which is ignored. It shows
 * the updating-database toast, dismisses the dialog, finishes the activity and restarts the
 * application with the default restart.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;
import android.widget.Toast;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.util.AppRestarter;

/**
 * This class is intended to handle click event on Updating Database message
 * 
 */
class DowngradeLaterClickListener implements DialogInterface.OnClickListener {
    final HandleErrorActivity activity;

    DowngradeLaterClickListener(final HandleErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        Toast.makeText(activity.getApplicationContext(),
                R.string.UPDATING_DATABASE_TXT, Toast.LENGTH_SHORT)
                .show();
        dialog.dismiss();
        activity.finish();
        AppRestarter.restartAppDefault(activity.getApplication());
    }
}
