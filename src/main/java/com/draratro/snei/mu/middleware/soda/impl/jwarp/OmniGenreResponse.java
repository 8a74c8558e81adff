/*
 * Turns a parsed response body into a genre object stamped with the response's Expires header, and
 * throws if the response has not been parsed yet.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniGenreResponse extends OmniResponse {
	public OmniGenre getGenre() throws OmniException {
		if( ! parsed ) {
			throw new OmniException("not parsed");
		}
		
		// Stays null when the body had no root object, so callers must be ready for a null genre.
		OmniGenre genre = null;
		if( root != null ) {
			genre = new OmniGenre();
			genre.bind( root );
			genre.setExpiredDate( headers.get(OmniHttpHeaders.KeyExpires) );
		}	
		return genre;
	}
}
