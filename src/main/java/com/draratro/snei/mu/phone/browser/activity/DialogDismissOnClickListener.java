package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class DialogDismissOnClickListener implements OnClickListener {
    final CreateChannelFailedRunnable owner;

    DialogDismissOnClickListener(final CreateChannelFailedRunnable cc) {
        owner = cc;
    }

    /**
     * This dismisses the clicked dialog. alertDialog keeps its reference but is no longer showing.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
