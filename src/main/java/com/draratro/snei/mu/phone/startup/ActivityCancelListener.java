package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;

/**
 * Responder to a dialog's cancel event which finishes the activity.
 * 
 */
class ActivityCancelListener implements DialogInterface.OnCancelListener
{
    /**
     * The activity to be finished.
     */
    private final IntentLaunchActivity activity;

    /**
     * Constructs a new listener, with the activity to finish.
     * 
     * @param activity The activity that will be finished.
     */
    ActivityCancelListener(final IntentLaunchActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Finishes the activity.
     * 
     * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
     * 
     * @param dialog The dialog being canceled.
     */
    @Override
    public void onCancel(final DialogInterface dialog)
    {
        // Cancelling the dialog, for example with the back key, finishes the whole activity rather
        // than only closing the dialog.
        activity.finish();
    }
}
