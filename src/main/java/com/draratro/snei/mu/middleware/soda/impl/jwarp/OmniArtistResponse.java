/*
 * Turns a parsed response into one artist that carries the Expires header value.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniArtistResponse extends OmniResponse {

	public OmniArtist getArtist() throws OmniException {
		// sanity checks
		if (parsed == false) {
			throw new OmniException("not parsed");
		}

		// Stays null when the parsed body has no root; an unparsed response throws instead.
		OmniArtist object = null;

		// in case the object itself is null
		if (root != null) {
			object = new OmniArtist();
			object.bind(root);
			object.setExpiredDate(headers.get(OmniHttpHeaders.KeyExpires));
		}

		return object;
	}

}
