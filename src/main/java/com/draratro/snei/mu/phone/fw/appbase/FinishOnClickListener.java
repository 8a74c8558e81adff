package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

/**
 * OnClickListener to finish an Activity when a button on the AlertDialog
 * is clicked.
 */
class FinishOnClickListener implements DialogInterface.OnClickListener {

    final HandleErrorActivity activity;

    FinishOnClickListener(final HandleErrorActivity activity) {
        this.activity = activity;
    }

    /**
     * Every button finishes the activity. The which argument is ignored, so one instance can serve
     * any button.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.finish();
    }
}
