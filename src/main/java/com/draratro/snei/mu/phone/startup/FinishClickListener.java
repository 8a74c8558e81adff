package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;

/**
 * Click responder that closes the activity.
 * 
 */
class FinishClickListener implements DialogInterface.OnClickListener
{
    /**
     * The activity being closed.
     */
    private final OnlineLaunchActivity activity;

    /**
     * Constructs a new click listener, with the dialog's containing activity.
     * 
     * @param activity The launch activity associated with the dialog.
     */
    FinishClickListener(final OnlineLaunchActivity activity)
    {
        this.activity = activity;
    }

    /**
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
     *      int)
     * 
     * @param dialog The dialog whose views are clicked.
     * @param which The button that was clicked.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        // Every button closes the launch activity, whatever its index.
        activity.finish();
    }
}
