package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

/**
 * OnClickListener that notifies the activity, dismisses the dialog and
 * finishes the activity.
 */
class DismissAndRunClickListener implements DialogInterface.OnClickListener {

    final HandleErrorActivity activity;

    DismissAndRunClickListener(final HandleErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The activity is notified before the dialog closes and the activity finishes.
        activity.onStoreEmptied();
        dialog.dismiss();
        activity.finish();
    }
}
