/*
 * Part of the libvigo stand-in (see ShadowVigoOperations): thread registration for aborting
 * engine calls. The stand-in's calls are short, so an abort has nothing to stop.
 */
package com.draratro.snei.mu.middleware.vigo.jni;


import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = VigoAbortable.class, isInAndroidSdk = false)
public class ShadowVigoAbortable {

    @Implementation
    protected static long registerThread() {
        return Thread.currentThread().getId();
    }

    @Implementation
    protected static void unregisterThread() {
    }

    @Implementation
    protected static void abort(long id) {
    }

    @Implementation
    protected static void cancelAbort(long id) {
    }
}
