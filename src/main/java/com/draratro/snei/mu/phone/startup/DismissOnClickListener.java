/*
 * Button handler that only closes the dialog, whichever button was pressed, and leaves the launch
 * activity and startup state untouched.
 */
package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {

    final OnlineLaunchActivity activity;

    DismissOnClickListener(OnlineLaunchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
