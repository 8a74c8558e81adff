package com.draratro.snei.mu.middleware.soda.impl.resourcecache;

import android.content.Context;

public class ResourceServiceManager {

	private static ResourceHandlerImpl instance = null;

    /**
     * Creates one handler per process on first use, and every later caller shares it. Only the
     * first caller's context is kept.
     */
    public static synchronized ResourceHandlerImpl getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceHandlerImpl(context);
        }
        return instance;
    }
}
