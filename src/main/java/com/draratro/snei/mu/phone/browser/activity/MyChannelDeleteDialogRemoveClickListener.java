/*
 * Closes dialog 4, the delete confirmation, by removing it from the activity.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * Dialog listener class for ActivityMyChannel class. Removes dialog 4 when clicked.
 * 
 */
class MyChannelDeleteDialogRemoveClickListener implements OnClickListener {

    final ActivityMyChannel channel;

    MyChannelDeleteDialogRemoveClickListener(final ActivityMyChannel ch) {
        channel = ch;
    }

    @Override
    public void onClick(final DialogInterface dialogObj, final int which) {
        // removeDialog also drops the activity's saved instance of dialog 4, so it is built again
        // the next time it is shown.
        channel.removeDialog(4);
    }

}
