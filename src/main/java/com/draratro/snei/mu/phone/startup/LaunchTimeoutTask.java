package com.draratro.snei.mu.phone.startup;

import android.os.Message;

import java.util.TimerTask;

class LaunchTimeoutTask extends TimerTask
{
    /**
     * The activity whose launch is timed.
     */
    private final OnlineLaunchActivity activity;

    /**
     * Constructs a new timeout for the launching activity.
     * 
     * @param activity The activity that is launching.
     */
    LaunchTimeoutTask(final OnlineLaunchActivity activity)
    {
        super();
        this.activity = activity;
    }

    /**
     * Cancels the pending welcome task and reports the network as unavailable, once only.
     * 
     * @see java.util.TimerTask#run()
     */
    @Override
    public void run() {

        // mCloseRequested makes the timeout act only once. It is set after the message has been
        // sent.
        if (!activity.mCloseRequested) {
            if (activity.mWelcomeTask != null) {
                activity.mWelcomeTask.cancel(true);
            }
            // A timeout is reported as UNAVALABLE under what 3.
            final Message msg = StartupController.handler.obtainMessage(
                    3,
                    NetworkStatus.UNAVALABLE);
            StartupController.handler.sendMessage(msg);
            activity.mCloseRequested = true;
            // Cancelling stops any further runs if the task was scheduled to repeat.
            cancel();
        }
    }
}
