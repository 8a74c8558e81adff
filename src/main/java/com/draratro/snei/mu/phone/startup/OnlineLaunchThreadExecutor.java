package com.draratro.snei.mu.phone.startup;

import java.util.concurrent.Executor;

class OnlineLaunchThreadExecutor implements Executor
{
    /**
     * The activity starting the thread.
     */
    private final OnlineLaunchActivity activity;

    /**
     * Constructs a new executor which runs each command in a new thread.
     * 
     * @param activity The activity creating the thread.
     */
    OnlineLaunchThreadExecutor(final OnlineLaunchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void execute(final Runnable command)
    {
        // Each command gets its own new thread with no pooling or queueing, so several tasks may
        // run at the same time.
        new Thread(command).start();
    }
}
