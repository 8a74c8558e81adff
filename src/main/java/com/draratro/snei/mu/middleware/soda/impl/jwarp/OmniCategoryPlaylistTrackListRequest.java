/*
 * Requests the tracks of one playlist: the editorial "playlists" path with a "tracks" segment and
 * trackRules=include-all. It matches the image list request minus the "images" segment and the
 * distinct option.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponent;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponentType;

public class OmniCategoryPlaylistTrackListRequest extends OmniListRequest {
	
	public OmniCategoryPlaylistTrackListRequest(OmniClientConfig clientConfig) {
		// create constructor base
		super(clientConfig.editorialUrl, "playlists");
		// add additional path
		url.addPathAppendComponent(new UrlComponent(UrlComponentType.NORMAL, "tracks", null));
		// add additional filters
		url.addParameterComponent(new UrlComponent(UrlComponentType.FILTERABLE, "trackRules", "include-all"));
	}
	
	/**
	 * The guid becomes the object id; no validate override checks that it was set.
	 */
	public void setPlaylistGuid(String playlistGuid) {
		url.setObjectId(playlistGuid);
	}

}
