/*
 * Converts a parsed response body into an OmniTrackList. getTracks throws until parsed is set and
 * root is non-null, then binds a new list and copies the expires header onto it.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniCustomerChannelTracksFromImpliedSeedResponse
extends OmniResponse {
	public OmniTrackList getTracks() throws OmniException {
		if (!parsed) {
			throw new OmniException("not parsed");
		}
		if (root == null) {
			throw new OmniException("root is null");
		}
		
		OmniTrackList tracks = new OmniTrackList();
		tracks.bind(root);
		tracks.setExpiredDate(headers.get(OmniHttpHeaders.KeyExpires));
		return tracks;
	}
}
