package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

/**
 * Warp SDK member playlist response.
 */
public class OmniMemberPlaylistResponse extends OmniResponse {
	
	/**
     * Returns the parsed playlist object. The response must be parsed before
     * calling this method.
     * 
     * @return Parsed playlist object.
     * @throws OmniException
     */
    public OmniMemberPlaylist getPlaylist() throws OmniException {
        // Both checks must pass before binding. The expiry comes from the HTTP Expires header, not
        // from the JSON body.
        if (!parsed)
            throw new OmniException("not parsed");
        if (root == null)
            throw new OmniException("root is null");
        
        OmniMemberPlaylist dst = new OmniMemberPlaylist();
        dst.bind(root);
        dst.setExpiredDate(headers.get(OmniHttpHeaders.KeyExpires));
        
        return dst;
    }
	
}
