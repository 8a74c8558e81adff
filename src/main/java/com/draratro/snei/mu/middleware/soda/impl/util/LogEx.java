/*
 * Routes the program's log calls to android.util.Log under the single tag "SODA", folding the
 * caller's module and class names into the message as "[module][class]message". Error and warning
 * messages are cut to MAX_LENGTH characters, println is not cut, and the debug, info and verbose
 * methods have empty bodies, so those calls emit nothing. A separate synchronized path can write
 * timestamped entries through a lazily opened PrintWriter when LOG_FILE_PATH is not null.
 */
package com.draratro.snei.mu.middleware.soda.impl.util;

import android.util.Log;

import com.draratro.snei.mu.middleware.soda.impl.setup.WarpHostSetup;

import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.lang.reflect.Field;

public class LogEx {

    public static final boolean DEBUG = false;
    /**
     * Always false while DEBUG is false, because of the && with DEBUG.
     */
    public static final boolean FILE_OUT = DEBUG && false;

    /**
     * Module names whose name() strings callers pass as the tagm argument.
     */
    public enum modules {
        CONTENT_PROVIDER,
        OBJECT_CACHE,
        MEDIA,
        EVENT,
        IO,
        JWARP,
        RESOURCE_CACHE,
        UTIL,
        STARTUP,
        NET,
        CURSOR,
        DRM,
        PREFETCH,
        PREFETCH_TASK,
        PREFETCH_QUEUE,
        CONTAINER,
        VIGO
    }

    private static final String SODA_TAG = "SODA";
    /**
     * Cap in characters on the formatted text passed by e and w.
     */
    private static final int MAX_LENGTH = 3 * 1024; // 3kB

    private static final String LOG_FILE_PATH = WarpHostSetup.nullValue;

    /**
     * Opened on first use by getWriter and reused afterwards; volatile so other threads see the
     * assigned writer.
     */
    private static volatile PrintWriter mWriter = null;

    private static String formatTruncated(final String tagm, final String tagc, final String message) {
        // The 4 counts the bracket characters "[", "][" and "]"; e.g. tagm "UTIL", tagc
        // "FileUtils", message "x" gives 4 + 9 + 1 + 4 = 18.
        int textLength = tagm.length() + tagc.length() + message.length() + 4;
        StringBuilder sb = new StringBuilder(textLength);

        sb.append('[').append(tagm).append("][").append(tagc).append("]").append(message);
        // Longer text is cut to the first 3072 characters, which can drop the end of the message
        // but keeps the module and class prefix.
        if (textLength > MAX_LENGTH) {
            return sb.substring(0, MAX_LENGTH);
        } else {
            return sb.toString();
        }
    }

    /**
     * Same layout as formatTruncated but with no length cap; used by println.
     */
    private static String format(final String tagm, final String tagc, final String message) {
        int textLength = tagm.length() + tagc.length() + message.length() + 4;
        StringBuilder sb = new StringBuilder(textLength);

        sb.append('[').append(tagm).append("][").append(tagc).append("]").append(message);

        return sb.toString();
    }

    /**
     * Empty body, so debug messages are dropped whatever arguments are given.
     */
    public static void d(final String tagm, final String tagc, final String message) {
    }

    public static void d(final String tagm, final String tagc, final String message,
            final Throwable tr) {
    }

    public static int e(final String tagm, final String tagc, final String message) {
        return Log.e(SODA_TAG, formatTruncated(tagm, tagc, message));
    }

    public static int e(final String tagm, final String tagc, final String message,
            final Throwable tr) {
        return Log.e(SODA_TAG, formatTruncated(tagm, tagc, message), tr);
    }

    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    private static final PrintWriter getWriter() {
        // If opening the file fails, the error is logged and mWriter stays null, so the next call
        // tries again.
        if (mWriter == null) {
            try {
                mWriter = new PrintWriter(LOG_FILE_PATH);
            } catch (FileNotFoundException e) {
                LogEx.w(LogEx.SODA_TAG, e);
            }
        }

        return mWriter;
    }

    public static void i(final String tagm, final String tagc, final String message) {
    }

    public static void i(final String tagm, final String tagc, final String message,
            final Throwable tr) {
    }

    public static boolean isLoggable(String tag, int level) {
        return Log.isLoggable(tag, level);
    }

    /**
     * Reads every declared field of the object's own class by reflection and formats each as "
     * name=value" under a "# ClassName #" header; each line is passed to d, and fields that cannot
     * be accessed are skipped.
     */
    public static void printFields(final String tagm, final String tagc, final Object object) {
        if (object != null) {
            Field[] fields = object.getClass().getDeclaredFields();
            d(tagm, tagc, String.format("# %s #", object.getClass().getSimpleName()));
            for (int i = 0; i < fields.length; ++i) {
                try {
                    d(tagm, tagc, String.format("  %s=%s",
                            fields[i].getName(),
                            fields[i].get(object)));
                } catch (IllegalAccessException e) {
                }
            }
        }
    }

    public static int println(final int priority, final String tagm, final String tagc,
            final String message) {
        return Log.println(priority, SODA_TAG, format(tagm, tagc, message));
    }

    public static void v(final String tagm, final String tagc, final String message) {
    }

    public static void v(final String tagm, final String tagc, final String message,
            final Throwable tr) {
    }

    public static int w(final String tagm, final String tagc, final String message) {
        return Log.w(SODA_TAG, formatTruncated(tagm, tagc, message));
    }

    public static int w(final String tagm, final String tagc, final String message,
            final Throwable tr) {
        return Log.w(SODA_TAG, formatTruncated(tagm, tagc, message), tr);
    }

    /**
     * Logs only the throwable, with no module or class prefix; the tagm argument is not used.
     */
    public static int w(final String tagm, Throwable tr) {
        return Log.w(SODA_TAG, tr);
    }

    private static synchronized void write(final String tagm, final String tagc,
            final Throwable tr, final boolean isFullStackTrace) {
        // Entries are written only when a log file path is set; each holds a GMT timestamp, the
        // two tags and, when given, the full stack trace, followed by a flush.
        if (LOG_FILE_PATH != null) {
            PrintWriter writer = LogEx.getWriter();

            writer.println(String.format("%s: %s:  %s", TimeUtils
                    .formatGMTTime(TimeUtils.getCurrentTime()), tagm, tagc));

            if (tr != null) {
                writer.println(Log.getStackTraceString(tr));
            }

            writer.flush();
        }
    }
}
