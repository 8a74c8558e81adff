package com.draratro.snei.mu.phone.util;

import android.util.Log;

import com.draratro.snei.mu.nutil.common.config.SolsConfig;

/**
 * Common logging utility
 * 
 */
public class QmuLog {
    private static final String TAG = "QMU_APP";
    
    /**
     * Write an error entry to the log.
     * @param message Message
     */
    public static void logError(String message) {
        // Writes only when the entry's Android priority is at or above the configured level. For
        // example, level WARN (5) lets ERROR (6) through and drops DEBUG (3).
        if (Log.ERROR >= SolsConfig.getLogLevel()) {
            Log.e(TAG, message);
        }
    }

    /**
     * Write a debug entry to the log.
     * @param message Message
     * @param obj Object using log utility (used to pull class name for logger)
     */
    public static void logDebug(String message, Object obj) {
        if (Log.DEBUG >= SolsConfig.getLogLevel()) {
            // obj must be non-null whenever debug logging is on; its simple class name prefixes
            // the message.
            Log.d(TAG, obj.getClass().getSimpleName() + ":" + message);
        }
    }

    /**
     * Write a warning with an exception trace.
     * @param message Message
     * @param e Exception
     */
    public static void logWarning(String message, Throwable e) {
        if (Log.WARN >= SolsConfig.getLogLevel()) {
            Log.w(TAG, message, e);
        }
    }
    
}
