/*
 * Requests one channel by guid on the catalogue URL, not the editorial URL used by the channel
 * list.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

public class OmniChannelRequest extends OmniRequest {
	private String channelGuid;

	public OmniChannelRequest(OmniClientConfig clientConfig) {
		super(clientConfig.catalogueUrl, "channels");
	}
	
	public void setChannelGuid(String channelGuid) {
		this.channelGuid = channelGuid;
		url.setObjectId(this.channelGuid);
	}
	
	@Override
	public boolean validate() {
		boolean result = super.validate();
		// Only null fails here; an empty guid still passes, unlike in the rights-object request.
		if (this.channelGuid == null) {
			result = false;
		}
		
		return result;
	}

}
