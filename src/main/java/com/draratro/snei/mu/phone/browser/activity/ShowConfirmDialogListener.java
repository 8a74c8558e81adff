package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * Dialog listener class for ActivityMyChannel class. The listener is used to generate a confirm
 * dialog before deleting my channel.
 * 
 */
class ShowConfirmDialogListener implements OnClickListener {

    final ActivityMyChannel channel;

    ShowConfirmDialogListener(final ActivityMyChannel ch) {
        channel = ch;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Only button index 0 acts. It closes dialog 1 and opens dialog 4, which the delete
        // listeners later remove. Any other index is ignored.
        switch (which) {
        case 0:
            channel.dismissDialog(1);
            channel.showDialog(4);
            break;
        }
    }
}
