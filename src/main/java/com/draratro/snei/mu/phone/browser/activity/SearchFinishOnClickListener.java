/*
 * Ends the search activity when any button of its dialog is pressed; the which value is ignored.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

class SearchFinishOnClickListener implements DialogInterface.OnClickListener {

    final ActivityIntentSearch activity;

    SearchFinishOnClickListener(final ActivityIntentSearch activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.activity.finish();
    }

}
