/*
 * Produces an empty list result whose count and index bounds are all zero, without running any
 * query. It declares no constructor, so it is built through ProcessBase's no-argument constructor.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniObjectList;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;

public class ProcessNoData extends ProcessBase {
    protected final String TAGM = modules.CURSOR.name();
    protected final String TAGC = getClass().getSimpleName();

    @Override
    public void exec() {
        result = new OmniObjectList();
        result.setCount(0);
        result.setStartIndex(0);
        result.setEndIndex(0);
    }

    @Override
    public void process() {
        super.process();
    }

}
