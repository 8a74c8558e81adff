/*
 * Holds a channel's rights: its key, whether play and skip-back are allowed, and an expiry date,
 * all read from JSON by bind.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

import org.json.JSONObject;

public class OmniChannelRightsObject {
	public String channelGuid;
	public String channelKey;
	public Boolean allowSkipBack;
	public Boolean allowPlay;
	public Date expiresDate;

	public void bind(JSONObject json) throws OmniException {
		try {
			this.channelGuid = json.getString("channelGuid");
			this.channelKey = json.optString("channelKey");
			// getBoolean throws when either flag is absent, so both flags are required along with
			// channelGuid. After a successful bind, the boxed Boolean fields are never null.
			this.allowSkipBack = json.getBoolean("allowSkipBack");
			this.allowPlay = json.getBoolean("allowPlay");
			this.expiresDate = OmniDateUtil.parse(json.optString("expiresDate"), null);
		} catch (Exception e) {
			throw new OmniException(e);
		}
	}

}
