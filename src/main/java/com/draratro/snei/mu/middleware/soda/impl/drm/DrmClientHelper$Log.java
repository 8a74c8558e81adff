package com.draratro.snei.mu.middleware.soda.impl.drm;

import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

/**
 * Sends every message to LogEx under the DRM module name, with the caller's tag kept as the second
 * field.
 */
class Log {
    private Log() { }
    private static final String TAGM = LogEx.modules.DRM.name();
    public static final boolean DEBUG = false;

    public static void d(final String tag, final String message) {
        LogEx.d(TAGM, tag, message);
    }
    public static void i(final String tag, final String message) {
        LogEx.i(TAGM, tag, message);
    }
    public static void w(final String tag, final String message) {
        LogEx.w(TAGM, tag, message);
    }
    public static void w(final String tag, final String message, final Throwable e) {
        LogEx.w(TAGM, tag, message, e);
    }
    public static void e(final String tag, final String message) {
        LogEx.e(TAGM, tag, message);
    }
}
