/*
 * Declares static native entry points for registering and unregistering the calling thread, and
 * for aborting or cancelling an abort by a long id; any call may throw VigoException.
 */
package com.draratro.snei.mu.middleware.vigo.jni;

import com.draratro.snei.mu.middleware.vigo.exception.VigoException;

public class VigoAbortable
{
    public native static void abort(final long id) throws VigoException;

    public native static void cancelAbort(final long id) throws VigoException;

    public native static long registerThread() throws VigoException;

    public native static void unregisterThread() throws VigoException;
}
