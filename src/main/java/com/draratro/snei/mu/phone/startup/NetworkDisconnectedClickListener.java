package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.fw.appbase.ModeChangeType;

/**
 * Listener which starts the activity in the network-disconnected mode.
 * 
 */
class NetworkDisconnectedClickListener implements DialogInterface.OnClickListener
{
    /**
     * The containing activity.
     */
    private final OnlineLaunchActivity activity;

    /**
     * Constructs a new click listener.
     * 
     * @param activity The activity which created and launched the dialog.
     */
    NetworkDisconnectedClickListener(final OnlineLaunchActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Starts the network-disconnected mode.
     * 
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        // The launch continues in network-disconnected mode instead of finishing. Every button
        // does the same, since which is ignored.
        activity.startWithMode(ModeChangeType.MODE_CHANGE_NETWORK_CHANGE_DISCONNECTED);
    }
}
