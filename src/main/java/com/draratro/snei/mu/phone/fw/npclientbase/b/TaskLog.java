/*
 * Static logging helpers that append the owner's simple class name and the current thread's name
 * to each message, then pass it to Logger.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.b;

import com.draratro.snei.mu.nutil.Logger;

public final class TaskLog {

    /**
     * Level mapping: info and debug both write through Logger.debug, warn writes through
     * Logger.info, and error writes through Logger.error without the enabled check.
     */
    public static void info(Class owner, String msg) {
        if (isLoggingEnabled()) {
            Logger.debug(format(owner, msg));
        }

    }

    /**
     * The *For variants call getClass() on owner, so owner must not be null.
     */
    public static void infoFor(Object owner, String msg) {
        info(owner.getClass(), msg);
    }

    private static boolean isLoggingEnabled() {
        return true;
    }

    public static void warn(Class owner, String msg) {
        if (isLoggingEnabled()) {
            Logger.info(format(owner, msg));
        }

    }

    public static void warnFor(Object owner, String msg) {
        warn(owner.getClass(), msg);
    }

    private static boolean isThreadInfoEnabled() {
        return true;
    }

    public static void debug(Class owner, String msg) {
        if (isLoggingEnabled()) {
            Logger.debug(format(owner, msg));
        }

    }

    public static void debugFor(Object owner, String msg) {
        debug(owner.getClass(), msg);
    }

    public static void error(Class owner, String msg) {
        Logger.error(format(owner, msg));
    }

    public static void errorFor(Object owner, String msg) {
        error(owner.getClass(), msg);
    }

    /**
     * Example: format(TaskQueue.class, "start") gives "start [TaskQueue][main]" on the main
     * thread; with a null owner it gives "start [main]".
     */
    private static String format(Class owner, String msg) {
        StringBuffer buf = new StringBuffer(msg);
        if (owner != null) {
            buf.append(" [");
            buf.append(owner.getSimpleName());
            buf.append("]");
        }

        if (isThreadInfoEnabled()) {
            if (owner == null) {
                buf.append(" ");
            }

            buf.append("[");
            buf.append(Thread.currentThread().getName());
            buf.append("]");
        }

        return buf.toString();
    }
}
