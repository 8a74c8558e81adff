package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;

/**
 * Dialog click responder which finishes the activity.
 * 
 */
class OnlineLaunchFinishOnClickListener implements DialogInterface.OnClickListener
{
    /**
     * The activity to be finished.
     */
    private final OnlineLaunchActivity activity;

    /**
     * Constructs a listener which will respond to a dialog button click.
     * 
     * @param activity The activity to be finished.
     */
    OnlineLaunchFinishOnClickListener(final OnlineLaunchActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Finishes the activity.
     * 
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
     *      int)
     * 
     * @param dialog The clicked dialog.
     * @param which The button clicked.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        // Any button finishes the activity. The which argument is ignored, so one listener can
        // serve both positive and negative buttons.
        activity.finish();
    }
}
