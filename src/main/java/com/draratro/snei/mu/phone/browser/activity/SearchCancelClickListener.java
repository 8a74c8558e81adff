/*
 * Handles the Cancel button of the searching progress dialog. It marks the search as cancelled and
 * closes creatingDialog if it is still showing.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class SearchCancelClickListener implements OnClickListener {
    final SearchingDialogRunnable owner;

    SearchCancelClickListener(final SearchingDialogRunnable sr) {
        owner = sr;
    }

    /**
     * The flag is set before the dismiss. MyChannelResultListener reads it to skip
     * addChannel.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        owner.channel.searchClickDisabled = true;
        // creatingDialog may already have been closed by a result listener or replaced by a later
        // run, so it is checked for null and showing first.
        if (owner.channel.creatingDialog != null && owner.channel.creatingDialog.isShowing()) {
            owner.channel.creatingDialog.dismiss();
        }
    }

}
