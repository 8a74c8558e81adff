/*
 * Binds one entry of a customer's artist library: two counts that default to 0 when absent, and an
 * optional nested OmniArtist bound from its own JSON object.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import org.json.JSONObject;

public class OmniCustomerArtist extends OmniObjectBase implements OmniObject {
	public int trackCount;
	public int releaseCount;
	public OmniArtist artist;
	
	@Override
	public void bind(JSONObject root) throws OmniException {
		try {
			
			this.trackCount = root.optInt( "trackCount" );
			this.releaseCount = root.optInt( "releaseCount" );
			JSONObject omniArtist = root.optJSONObject("artist");
			// When "artist" is missing or is not an object, the field keeps its previous value;
			// any exception, not only JSONException, is wrapped in OmniException.
			if(omniArtist != null){									
				OmniArtist artist = new OmniArtist();
				artist.bind(omniArtist);							
				this.artist = artist;										
			}
		}
		
		catch(Exception je) {
			throw new OmniException(je);
		}
		
	}
	
}
