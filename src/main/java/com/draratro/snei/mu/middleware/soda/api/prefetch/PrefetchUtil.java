package com.draratro.snei.mu.middleware.soda.api.prefetch;

import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchService;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx$modules;

/**
 * Utility class which defines Enum and other common stuff for prefetch 
 *
 */
public class PrefetchUtil {
    
    /*
     * Refer to LogEx for more information
     */
    private static final String moduleName = LogEx$modules.PREFETCH.name();
    /**
     * Class name without its package, resolved once when this class is initialised.
     */
    private static final String serviceSimpleName = PrefetchService.class.getSimpleName();
}
