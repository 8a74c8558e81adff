/*
 * Declares only a log module name and tag for the network package; no methods.
 */
package com.draratro.snei.mu.middleware.soda.impl.net;

import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

public class NetworkUtils {

    private final static String logModule = LogEx.modules.NET.name();
    @SuppressWarnings("unused")
    private final static String TAG = NetworkUtils.class.getSimpleName();

}
