/*
 * A mutable holder of total, succeeded and failed counts, each set to zero on construction.
 */
package com.draratro.snei.mu.middleware.vigo.jni;

public class EventProgress
{
    public int mTotal;
    public int mSucceeded;
    public int mFailed;

    public EventProgress()
    {
        mTotal = 0;
        mSucceeded = 0;
        mFailed = 0;
    }
}
