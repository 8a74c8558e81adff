/*
 * Ends the search activity when its dialog is cancelled, so the activity does not stay open
 * without the dialog.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

class SearchFinishOnCancelListener implements DialogInterface.OnCancelListener {

    final ActivityIntentSearch activity;

    SearchFinishOnCancelListener(final ActivityIntentSearch activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        this.activity.finish();
    }

}
