/*
 * Builds an OmniTrackList from a parsed response root and stamps it with the response's Expires
 * header.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniTrackListResponse extends OmniResponse {
	public OmniTrackList getTracks() throws OmniException {
		if (!parsed)
			throw new OmniException("not parsed");

		if (root == null)
			throw new OmniException("root is null");

		OmniTrackList trackList = new OmniTrackList();
		trackList.bind(root);
		// The Expires header value is stored on the list so callers can tell when the cached
		// result goes stale.
		trackList.setExpiredDate(headers.get(OmniHttpHeaders.KeyExpires));

		return trackList;
	}
}
