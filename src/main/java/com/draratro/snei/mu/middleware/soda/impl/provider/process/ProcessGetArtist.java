/*
 * Looks up a single artist by guid, first in the shared object cache and then on the server if the
 * cache has nothing. prepare() must set the guid before process() is called. exec() then fills
 * result and sets its count and index range to cover the whole list.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniArtist;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.provider.ObjectCacheController;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;

public class ProcessGetArtist extends ProcessBase {

	protected final String TAGM = modules.CURSOR.name();
	protected final String TAGC = getClass().getSimpleName();

	protected String guid;

	public ProcessGetArtist(final OmniClientConfig omniClientConfig, final String userAgent) {
		super(omniClientConfig, userAgent);
	}

	@Override
    public void exec() throws OmniException {
	    // The cache call's list is used as the result directly, so it must not be null.
	    result = ObjectCacheController.getSingleton().getArtist(guid);	// get from cache
		if (result.size() == 0) {	// get from server
		    // A null answer from the server leaves the list empty instead of adding a null entry.
		    final OmniArtist omniArtist = warpQueryHelper.getArtist(guid);
		    if (omniArtist != null) {
		        result.add(omniArtist);
		    }
		}
		// The range always spans the whole list. A cache hit of one gives count 1, start 0, end 1,
		// and a miss with no server answer gives 0, 0, 0.
		result.setCount(result.size());
		result.setStartIndex(0);
		result.setEndIndex(result.size());
	}

	public void prepare(final String guid) {
		this.guid = guid;
	}

	@Override
    public void process () {
		super.process();
	}

}
