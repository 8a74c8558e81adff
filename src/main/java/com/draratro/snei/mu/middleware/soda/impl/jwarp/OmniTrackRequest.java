/*
 * Catalogue request for a single track under "tracks", addressed by object id.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

public class OmniTrackRequest extends OmniRequest {
	private String trackGuid;

	public OmniTrackRequest(OmniClientConfig clientConfig) {
		super(clientConfig.catalogueUrl, "tracks");
	}

	public void setTrackGuid(String trackGuid) {
		this.trackGuid = trackGuid;
		this.url.setObjectId(trackGuid);
	}

	@Override
	public boolean validate() {
		// A request is only valid once setTrackGuid has been given a non-null guid and the base
		// checks pass.
		return super.validate() && trackGuid != null;
	}
}
