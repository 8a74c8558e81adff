package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.util.AppRestarter;

/**
 * Listener which restarts the application.
 * 
 */
class ClearDataClickListener implements DialogInterface.OnClickListener
{

    /**
     * The activity using the Dialog the listener is attached to.
     */
    private final OnlineLaunchActivity activity;

    /**
     * Constructs a new listener, with the activity being restarted.
     * 
     * @param activity The activity using the Dialog.
     */
    ClearDataClickListener(final OnlineLaunchActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Restarts the application.
     * 
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
     *      int)
     * 
     * @param dialog The Dialog which received the click.
     * @param which The button which received the click.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        // The restart goes through the application object rather than the activity. Any button
        // triggers it, since which is ignored.
        AppRestarter.restartAppDefault(activity.getApplication());
    }
}
