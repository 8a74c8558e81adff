package com.draratro.snei.mu.middleware.soda.impl.jwarp;

public class OmniStoryRequest extends OmniRequest {

	private String artistGuid;
	private String storyGuid;

	/**
	 * Set either an artist or a story; validate rejects both together.
	 */
	public OmniStoryRequest(OmniClientConfig clientConfig) {
		super(clientConfig.catalogueUrl, "stories");
	}

	/**
	 * @param artistGuid
	 *            the artistGuid to set
	 */
	public void setArtistGuid(String artistGuid) {
		this.artistGuid = artistGuid;

		// Earlier artist components are cleared first so a second call replaces them.
		url.clearPathTypeComponent(OmniWarpUrl.UrlComponentType.FILTERABLE);
		url.addPathComponent(new OmniWarpUrl.UrlComponent(OmniWarpUrl.UrlComponentType.FILTERABLE, "artists/"+artistGuid, null));

		url.clearPathAppendTypeComponent(OmniWarpUrl.UrlComponentType.FILTERABLE);
		// Asks for the biography kind of the artist's stories.
		url.addPathAppendComponent(new OmniWarpUrl.UrlComponent(OmniWarpUrl.UrlComponentType.FILTERABLE, "kind=biography", null));
	}

	/**
	 * @param storyGuid
	 *            the storyGuid to set
	 */
	public void setStoryGuid(String storyGuid) {
		this.storyGuid = storyGuid;
		this.url.setObjectId(storyGuid);
	}

	@Override
	public boolean validate() {
		if ( super.validate() == false ){
			return false;
		}

		// Invalid only when both an artist and a story are set
		return artistGuid == null || artistGuid.length() <= 0 || storyGuid == null || storyGuid.length() <= 0;
	}
}
