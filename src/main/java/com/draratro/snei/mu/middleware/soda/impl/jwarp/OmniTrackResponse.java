/*
 * Builds an OmniTrack from a parsed response root, with its expiry taken from the Expires header.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniTrackResponse extends OmniResponse {

	public OmniTrack getTrack() throws OmniException {
		if (!parsed)
			throw new OmniException("not parsed");

		if (root == null)
			throw new OmniException("root is null");

		OmniTrack track = new OmniTrack();
		track.bind(root);
		track.setExpiredDate(headers.get(OmniHttpHeaders.KeyExpires));

		return track;
	}
}
