package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;

/**
 * Dialog cancel responder which finishes the activity.
 * 
 */
class OnlineLaunchFinishOnCancelListener implements DialogInterface.OnCancelListener
{
    /**
     * The activity to be finished.
     */
    private final OnlineLaunchActivity activity;

    /**
     * Constructs a listener which will respond to a dialog cancel event.
     * 
     * @param activity The activity to be finished.
     */
    OnlineLaunchFinishOnCancelListener(final OnlineLaunchActivity activity)
    {
        this.activity = activity;
    }

    /**
     * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
     */
    @Override
    public void onCancel(final DialogInterface dialog)
    {
        // Cancelling the dialog ends the launch activity itself instead of returning to it.
        activity.finish();
    }
}
