/*
 * Turns a parsed response's JSON root into an OmniPlayQueueList whose items come from its
 * "playQueue" array, and stamps the list with the response's Expires header.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

/**
 * Warp SDK playQueue list response.
 */
public class OmniPlayQueueListResponse extends OmniResponse {
	
	/**
	 * Throws unless the response has been parsed and has a non-null root.
	 */
	public OmniPlayQueueList getPlayQueues() throws OmniException {
        if (!this.parsed)
            throw new OmniException("not parsed");
        if (this.root == null)
            throw new OmniException("root is null");
        
        OmniPlayQueueList dst = new OmniPlayQueueList();
        dst.bind(this.root);
        dst.setExpiredDate(this.headers.get(OmniHttpHeaders.KeyExpires));
        
        return dst;
    }

}
