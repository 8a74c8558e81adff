package com.draratro.snei.mu.middleware.soda.impl.resourcecache;

import android.content.Context;

import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceHandler;

public class ResourceServiceManager {

	private static ResourceHandlerImpl instance = null;

    /**
     * Creates one handler per process on first use (and again after release), and every later
     * caller shares it. Only the creating caller's context is kept.
     */
    public static synchronized ResourceHandlerImpl getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceHandlerImpl(context);
        }
        return instance;
    }

    /**
     * Releases the handler and, when it is the process-wide one, drops it, so the next getInstance
     * creates a new one.
     */
    public static synchronized void release(ResourceHandler handler) {
        handler.release();
        if (instance == handler) {
            instance = null;
        }
    }
}
