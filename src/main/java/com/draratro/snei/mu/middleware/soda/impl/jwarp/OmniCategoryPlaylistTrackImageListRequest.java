/*
 * Requests the images for the tracks of one playlist on the editorial "playlists" path. It appends
 * "tracks" and "images" segments and always sends trackRules=include-all. With withDistinct it
 * also sends distinct=true. The playlist guid becomes the object id through setPlaylistGuid.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponent;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponentType;

public class OmniCategoryPlaylistTrackImageListRequest extends OmniListRequest {
	
	public OmniCategoryPlaylistTrackImageListRequest(
			OmniClientConfig clientConfig, boolean withDistinct) {
		// create constructor base
		super(clientConfig.editorialUrl, "playlists");
		// add additional path
		url.addPathAppendComponent(new UrlComponent(UrlComponentType.NORMAL, "tracks", null));
		url.addPathAppendComponent(new UrlComponent(UrlComponentType.NORMAL, "images", null));
		// add additional filters
		url.addParameterComponent(new UrlComponent(UrlComponentType.FILTERABLE, "trackRules", "include-all"));
		// with distinct?
		if (withDistinct) {
			// Sent only when asked for; otherwise no distinct parameter appears at all.
			url.addParameterComponent(new UrlComponent(UrlComponentType.FILTERABLE, "distinct", "true"));
		}
	}
	
	public void setPlaylistGuid(String playlistGuid) {
		url.setObjectId(playlistGuid);
	}

}
