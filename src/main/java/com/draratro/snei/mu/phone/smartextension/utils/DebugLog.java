package com.draratro.snei.mu.phone.smartextension.utils;

import android.util.Log;

public class DebugLog {
    /**
     * Never changed in this class, so logError always writes at error level.
     */
    private static boolean enabled = true;

    /**
     * Helper method for writing an error to the log.
     * 
     * @param tag the tag of the message
     * @param msg The message to write
     */
    public static void logError(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

}
