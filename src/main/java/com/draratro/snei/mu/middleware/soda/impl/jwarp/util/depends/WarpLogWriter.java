/*
 * Implements the WarpLog writer by printing each message to the console as the tag in square
 * brackets followed directly by the message, with no space between them; only error-level messages
 * go to System.err, while debug, info, verbose and warning all go to System.out.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp.util.depends;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpLog;

public class WarpLogWriter implements WarpLog.IWriter {

    @Override
    public void d(final String tag, final String msg) {
        System.out.println("[" + tag + "]" + msg);
    }

    @Override
    public void e(final String tag, final String msg) {
        System.err.println("[" + tag + "]" + msg);
    }

    @Override
    public void i(final String tag, final String msg) {
        System.out.println("[" + tag + "]" + msg);
    }

    @Override
    public void v(final String tag, final String msg) {
        System.out.println("[" + tag + "]" + msg);
    }

    @Override
    public void w(final String tag, final String msg) {
        System.out.println("[" + tag + "]" + msg);
    }

}
