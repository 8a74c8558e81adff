package com.draratro.snei.mu.middleware.soda.impl.provider;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniObject;

import org.json.JSONObject;

/**
 * ChannelAsset
 * 
 *
 */
public class ChannelAsset implements OmniObject {
	
	// [Field]
	
	/** Channel GUID */
	public String channelGuid;
	
	/** Asset GUID */
	public String assetGuid;
	
	// [Method]
	
	@Override
	public void bind(JSONObject options) {
		// Nothing to do here
	}
	
}
