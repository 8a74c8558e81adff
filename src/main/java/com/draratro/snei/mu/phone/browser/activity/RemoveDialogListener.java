package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

class RemoveDialogListener implements DialogInterface.OnClickListener {

    /**
     * Declare an instance of ActivityChannel.
     */
    final ActivityChannel channel;

    /**
     * The constructor will set the instance for this object to allow callbacks
     * 
     * @param activityChannel
     *            the instance to instantiate
     */
    RemoveDialogListener(ActivityChannel activityChannel) {
        channel = activityChannel;
    }

    /**
     * Removes dialog 6 so it is built again, then shows it for the channel.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Dialog 6 is removed first so that it is created again for the current channel rather
        // than reused from the activity's cache.
        channel.removeDialog(6);

        channel
                .showDialogWithItem(6,
                        channel.channel, channel, null);
    }

}
