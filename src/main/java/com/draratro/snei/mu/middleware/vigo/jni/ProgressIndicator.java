/*
 * A mutable pair of size and available counts, both starting at zero.
 */
package com.draratro.snei.mu.middleware.vigo.jni;

public class ProgressIndicator
{
    public int mSize;
    public int mAvailable;

    public ProgressIndicator()
    {
        mSize = 0;
        mAvailable = 0;
    }
}
