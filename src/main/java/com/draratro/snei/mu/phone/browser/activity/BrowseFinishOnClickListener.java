/*
 * Ends the browse activity when any button of its dialog is pressed; the which value is ignored.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

class BrowseFinishOnClickListener implements DialogInterface.OnClickListener {

    final ActivityIntentBrowse activity;

    BrowseFinishOnClickListener(final ActivityIntentBrowse activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.activity.finish();
    }

}
