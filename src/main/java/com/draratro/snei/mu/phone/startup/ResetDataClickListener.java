package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.util.AppRestarter;

/**
 * Listener which finishes the application back to the startup state.
 * 
 */
class ResetDataClickListener implements DialogInterface.OnClickListener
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
    ResetDataClickListener(final OnlineLaunchActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Finishes the application back to the startup state.
     * 
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
     *      int)
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
    	// Unlike ClearDataClickListener, this finishes the application back to startup rather than
    	// restarting it. The button index is ignored.
    	AppRestarter.finishAppToStartup(activity.getApplication());
    }
}
