/*
 * Carries a track list loaded elsewhere as this process's result: prepare stores it, exec queries
 * nothing, and process delegates to the base class.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrackList;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

public class ProcessGetHistory extends ProcessBase {

    protected final String TAGM = LogEx.modules.CURSOR.name();
    protected final String TAGC = getClass().getSimpleName();

    public ProcessGetHistory(OmniClientConfig config, String name) {
        super(config, name);
    }

    @Override
    public void exec() {
    }

    @Override
    public void process() {
        super.process();
    }

    public void prepare(OmniTrackList dataLoad) {
        // The list is stored by reference, not copied, so later changes made by the caller show in
        // result.
        this.result = dataLoad;
    }
}
