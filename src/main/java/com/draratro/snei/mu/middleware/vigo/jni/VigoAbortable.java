package com.draratro.snei.mu.middleware.vigo.jni;

public class VigoAbortable
{
    /**
     * The methods are native only; registerThread returns a long, the same type abort and
     * cancelAbort take.
     */
    public native static void abort(final long id);

    public native static void cancelAbort(final long id);

    public native static long registerThread();

    public native static void unregisterThread();
}
