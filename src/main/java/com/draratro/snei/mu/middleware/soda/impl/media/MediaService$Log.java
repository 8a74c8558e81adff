package com.draratro.snei.mu.middleware.soda.impl.media;

import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx$modules;

/**
 * Logging helper that tags every message with the MEDIA module and the MediaService class name.
 */
class MediaService$Log {
    private static final String TAGM = LogEx$modules.MEDIA.name();
    private static final String TAGC = MediaService.class.getSimpleName();

    /**
     * Static use only.
     */
    private MediaService$Log() {
    }

    public static void d(String msg) {
        LogEx.d(TAGM, TAGC, msg);
    }

    public static void e(String msg) {
        LogEx.e(TAGM, TAGC, msg);
    }

    public static void i(String msg) {
        LogEx.i(TAGM, TAGC, msg);
    }

    public static void v(String msg) {
        LogEx.v(TAGM, TAGC, msg);
    }

    public static void w(String msg) {
        LogEx.w(TAGM, TAGC, msg);
    }
}
