package com.draratro.snei.mu.middleware.soda.impl.jwarp;

public class OmniArtistRequest extends OmniRequest {

	private String artistGuid;

	public OmniArtistRequest(final OmniClientConfig config) {
		super(config.catalogueUrl, "artists");
	}

	/**
	 * Set the artist GUID for this request.
	 * 
	 * @param value
	 *            A valid artist GUID.
	 */
	public void setArtistGuid(final String value) {
		artistGuid = value;
		// The GUID becomes the object id in the URL. validate() fails until a non-null GUID has
		// been set.
		url.setObjectId(value);
	}

	@Override
	public boolean validate() {
		return super.validate() && (artistGuid != null);
	}

}
