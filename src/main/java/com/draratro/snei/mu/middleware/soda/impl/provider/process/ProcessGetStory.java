/*
 * Fetches one story by GUID and wraps it as a list of zero or one element, with its count and
 * index bounds filled in. This lets the story be read the same way as the list results the other
 * processes produce. prepare sets the GUID and must come first.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniObjectList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniStory;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;

public class ProcessGetStory extends ProcessBase {
    protected final String TAGM = modules.CURSOR.name();
    protected final String TAGC = getClass().getSimpleName();

    protected String guid;

    public ProcessGetStory(OmniClientConfig clientConfig, String authContextSessionId) {
        super(clientConfig, authContextSessionId);
    }

    @Override
    public void exec() throws OmniException {
        OmniStory story = warpQueryHelper.getStory(this.guid);
        result = new OmniObjectList();
        if (story != null) {
            result.add(story);
        }
        // The bounds follow the list size. With a story found they are count 1, start 0 and end 1;
        // with a null story all three are 0.
        result.setCount(result.size());
        result.setStartIndex(0);
        result.setEndIndex(result.size());
    }

    @Override
    public void process() {
        super.process();
    }

    /**
     * Prepare
     * 
     * @param guid
     */
    public void prepare(String guid) {
        this.guid = guid;
    }

}
