/*
 * Fetches one release by guid, checking the cache first. exec reads the list that the shared
 * ObjectCacheController returns for the guid. Only when that list is empty does it query the
 * helper, add the release to the list, and set a range covering it.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniRelease;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.provider.ObjectCacheController;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

public class ProcessGetRelease extends ProcessBase {
    protected final String TAGM = LogEx.modules.CURSOR.name();
    protected final String TAGC = getClass().getSimpleName();

    protected String guid;

    public ProcessGetRelease(OmniClientConfig config, String name) {
        super(config, name);
    }

    @Override
    public void exec() throws OmniException {

        //If the data in the cache does not exist, get from WARP DB.
        ObjectCacheController objectCacheController = ObjectCacheController.getSingleton();
        result = objectCacheController.getRelease(guid);

        // On a cache hit the list is returned as the cache gave it, with its count and indexes
        // untouched. On a miss, the helper's release is added to that same returned list.
        if (result.size() == 0) {

            OmniRelease release = warpQueryHelper.getRelease(guid);

            if (release != null) {
                result.add(release);
            }

            // Example: if the release is found, count is 1, start 0 and end 1. If the helper
            // returns null, count, start and end are all 0, giving an empty result.
            result.setCount(result.size());
            result.setStartIndex(0);
            result.setEndIndex(result.size());
        }
    }

    @Override
    public void process() {
        super.process();
    }


    public void prepare(String guid) {
        this.guid = guid;
    }

}
