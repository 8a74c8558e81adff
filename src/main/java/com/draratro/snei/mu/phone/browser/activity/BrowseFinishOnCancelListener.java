/*
 * Ends the browse activity when its dialog is cancelled, so the activity does not stay open
 * without the dialog.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

class BrowseFinishOnCancelListener implements DialogInterface.OnCancelListener {

    final ActivityIntentBrowse activity;

    BrowseFinishOnCancelListener(final ActivityIntentBrowse activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        this.activity.finish();
    }

}
