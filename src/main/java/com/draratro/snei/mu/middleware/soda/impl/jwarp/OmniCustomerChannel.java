/*
 * Binds one channel entry from a customer's library: the channel guid, the favourite and library
 * flags, play counts, several dates and an optional nested OmniChannel.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OmniCustomerChannel extends OmniObjectBase implements OmniObject {
	public String channelGuid;			// channel guid.
	public Boolean favourite;
	public Boolean library;
	public Date libraryAddedDate;		// date.
	public int playCount;
	public Date lastPlayedDate;
	public int nonQualifiedPlayCount;
	public Date lastNonQualifiedPlayedDate;
	public Date lastModifiedDate;
	public OmniChannel channel;
	
	@Override
	public void bind(JSONObject root) throws OmniException {
		try {
			// getString throws for a missing channelGuid, even when a nested channel would have
			// supplied one.
			this.channelGuid = root.getString("channelGuid");
			// optBoolean returns a primitive false when the key is absent, and that value is
			// autoboxed, so after bind these Boolean fields are never null.
			this.favourite = root.optBoolean("favourite");
			this.library = root.optBoolean("library");
			// optString yields an empty string for a missing date key, and that is what
			// OmniDateUtil.parse then receives.
			this.libraryAddedDate = OmniDateUtil.parse(root.optString("libraryAddedDate"), null);
			this.playCount = root.optInt("playCount");
			this.lastPlayedDate = OmniDateUtil.parse(root.optString("lastPlayedDate"), null);
			this.nonQualifiedPlayCount = root.optInt("nonQualifiedPlayCount");
			this.lastNonQualifiedPlayedDate = OmniDateUtil.parse(root.optString("lastNonQualifiedPlayedDate"), null);
			this.lastModifiedDate = OmniDateUtil.parse(root.optString("lastModifiedDate"), null);
			
			JSONObject omniChannel = root.optJSONObject("channel");
			if (omniChannel != null) {
				OmniChannel channel = new OmniChannel();
				channel.bind(omniChannel);
				this.channel = channel;
				// When a nested channel is present, its guid replaces the top-level channelGuid
				// read earlier.
				this.channelGuid = channel.channelGuid;	// redundant channelGuid for convenience.
			}
		} catch (JSONException je) {
			throw new OmniException(je);
		}
	}
}
