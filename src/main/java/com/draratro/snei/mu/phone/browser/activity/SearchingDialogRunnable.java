package com.draratro.snei.mu.phone.browser.activity;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.draratro.snei.mu.phone.R;

/**
 * Below is for show "Searching..." with cancel in artist search.
 * 
 */
class SearchingDialogRunnable implements Runnable {

    final ActivityMyChannel channel;

    SearchingDialogRunnable(final ActivityMyChannel ch) {
        channel = ch;
    }

    /**
     * Each run replaces creatingDialog. The back key can also close it, but that does not set
     * searchClickDisabled; only Cancel does.
     */
    @Override
    public void run() {
        channel.creatingDialog = new ProgressDialog(channel.refreshNpStatus());
        channel.creatingDialog.setMessage(channel.getString(R.string.SEARCHING_TXT));
        channel.creatingDialog.setCancelable(true);
        channel.creatingDialog.setButton(Dialog.BUTTON_NEGATIVE, channel.getString(R.string.CANCEL_BUTTON_TXT), new SearchCancelClickListener(this));
        channel.creatingDialog.show();
    }
}
