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
     * Each run replaces searchingDialog. The back key can also close it, but that does not set
     * searchCancelled; only Cancel does.
     */
    @Override
    public void run() {
        channel.searchingDialog = new ProgressDialog(channel.refreshNpStatus());
        channel.searchingDialog.setMessage(channel.getString(R.string.SEARCHING_TXT));
        channel.searchingDialog.setCancelable(true);
        channel.searchingDialog.setButton(Dialog.BUTTON_NEGATIVE, channel.getString(R.string.CANCEL_BUTTON_TXT), new SearchCancelClickListener(this));
        channel.searchingDialog.show();
    }
}
