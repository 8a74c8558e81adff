/*
 * Wraps a channel list that was loaded elsewhere as the result of a process step: prepare stores
 * the list in the inherited result field, exec issues no query, and process defers to the base
 * class.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniChannelList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

public class ProcessGetCurrentTimeChannel extends ProcessBase {

    protected final String TAGM = LogEx.modules.CURSOR.name();
    protected final String TAGC = getClass().getSimpleName();

    protected String guid;
    protected WarpQueryHelper.ObjectType objType;
    protected WarpQueryHelper.ListQueryParams listQueryParams;

    public ProcessGetCurrentTimeChannel(OmniClientConfig config, String name) {
        super(config, name);
    }

    /**
     * Does nothing, so result holds only what prepare put there.
     */
    @Override
    public void exec() {
    }

    @Override
    public void process() {
        super.process();
    }


    public void prepare(OmniChannelList dataLoad) {
        // The list is stored by reference, so later changes made by the caller show in result.
        this.result = dataLoad;
    }
}
