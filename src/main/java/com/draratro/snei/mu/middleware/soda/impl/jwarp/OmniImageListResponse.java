/*
 * Builds an image list from a parsed response and stamps it with the Expires header.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniImageListResponse extends OmniResponse {
	public OmniImageList getImages() throws OmniException {
		if( ! parsed ) {
			throw new OmniException("not parsed");
		}
		
		// Unlike the genre response, which returns null, an empty root here is an error.
		if( root == null ) {
			throw new OmniException("root is null");
		}
		
		OmniImageList imageList = new OmniImageList();
		imageList.bind( root );
		imageList.setExpiredDate( headers.get(OmniHttpHeaders.KeyExpires) );
		return imageList;
	}
}
