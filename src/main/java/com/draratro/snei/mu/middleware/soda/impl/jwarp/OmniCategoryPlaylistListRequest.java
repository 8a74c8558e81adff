/*
 * Requests the playlists of one category: the editorial "categories" path, a fixed "playlists"
 * path-append segment, and the category guid as object id.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponent;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponentType;

public class OmniCategoryPlaylistListRequest extends OmniListRequest {
	
	public OmniCategoryPlaylistListRequest(OmniClientConfig clientConfig) {
		super(clientConfig.editorialUrl, "categories");
		// add playlist path
		url.addPathAppendComponent(new UrlComponent(UrlComponentType.NORMAL, "playlists", null));
	}

	/**
	 * No validate override checks that a guid was set.
	 */
	public void setCategoryGuid(String categoryGuid) {
		url.setObjectId(categoryGuid);
	}
	
}
