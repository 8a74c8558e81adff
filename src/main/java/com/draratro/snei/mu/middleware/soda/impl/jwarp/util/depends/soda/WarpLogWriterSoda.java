/*
 * Implements the WarpLog writer by passing each of the five levels to the LogEx method of the same
 * name, with the JWARP module name as an extra first tag ahead of the caller's tag.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp.util.depends.soda;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpLog;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

public class WarpLogWriterSoda implements WarpLog.IWriter {

    /**
     * The module tag is computed once from the enum constant's name and is shared by all five
     * methods.
     */
    private final static String TAGM = LogEx.modules.JWARP.name();

    @Override
    public void d(final String tag, final String msg) {
        LogEx.d(TAGM, tag, msg);
    }

    @Override
    public void e(final String tag, final String msg) {
        LogEx.e(TAGM, tag, msg);
    }

    @Override
    public void i(final String tag, final String msg) {
        LogEx.i(TAGM, tag, msg);
    }

    @Override
    public void v(final String tag, final String msg) {
        LogEx.v(TAGM, tag, msg);
    }

    @Override
    public void w(final String tag, final String msg) {
        LogEx.w(TAGM, tag, msg);
    }


}
