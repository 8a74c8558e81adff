/*
 * Requests one category on the editorial "categories" path, selected by a guid set as object id
 * and optionally by a kind path segment.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponent;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponentType;

public class OmniCategoryRequest extends OmniRequest {
	private String artistGuid;

	public OmniCategoryRequest(OmniClientConfig clientConfig) {
		super(clientConfig.editorialUrl, "categories");
	}
	
	public void setCategoryGuid(String categoryGuid) {
		url.setObjectId(categoryGuid);
	}
	
	public void setCategoryKind(String categoryKind) {
		// Only spaces are encoded, e.g. "genre categories" becomes "kind=genre%20categories". A
		// null kind throws NullPointerException, and each call appends another segment without
		// clearing the previous one.
		categoryKind = String.format("kind=%s", categoryKind.replace(" ", "%20"));
		url.addPathAppendComponent(new UrlComponent(UrlComponentType.NORMAL, categoryKind, null));
	}
}
