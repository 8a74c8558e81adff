package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import org.json.JSONObject;

/**
 * Encapsulates Warp play queue list object list.
 */
public class OmniPlayQueueList extends OmniObjectList {
	
    /**
     * Each entry of the "playQueue" array is bound as a new OmniPlayQueue, created through
     * newInstance.
     */
    @Override
    public void bind(JSONObject src) {
    	super.bindItems(src, "playQueue", OmniPlayQueue.class);
    }

}
