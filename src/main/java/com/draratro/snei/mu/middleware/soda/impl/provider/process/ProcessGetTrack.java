/*
 * Returns one track by GUID, looking in the shared object cache first and asking the query helper
 * only when the cache yields nothing. Either way, the result's count and index bounds are set from
 * its size. prepare must run first to set the GUID.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrack;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ListQueryParams;
import com.draratro.snei.mu.middleware.soda.impl.provider.ObjectCacheController;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;

public class ProcessGetTrack extends ProcessBase {
    protected final String TAGM = modules.CURSOR.name();
    protected final String TAGC = getClass().getSimpleName();
    protected String guid;
    protected ListQueryParams listQueryParams;

    public ProcessGetTrack(OmniClientConfig clientConfig, String authContextSessionId) {
        super(clientConfig, authContextSessionId);
    }

    @Override
    public void exec() throws OmniException {
        // The list from the cache becomes result directly. On a miss, the fetched track is added
        // to that same list object.
        result = ObjectCacheController.getSingleton().getTrack(guid);
        if (result.size() == 0) {
            OmniTrack track = warpQueryHelper.getTrack(guid);
            if (track != null) {
                result.add(track);
            }
        }
        // For example, an empty cache and a fetched track give count 1, start 0, end 1. A null
        // fetch gives 0, 0 and 0.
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
     * @param listQueryParams
     */
    public void prepare(String guid, ListQueryParams listQueryParams) {
        this.guid = guid;
        this.listQueryParams = listQueryParams;
    }

}
