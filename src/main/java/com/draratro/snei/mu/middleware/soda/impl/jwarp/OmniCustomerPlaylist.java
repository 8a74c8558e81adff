/*
 * Holds one customer playlist bound from JSON. Only playlistGuid is required: flags, count and
 * dates use opt getters, so absent keys give defaults. The nested playlist and permission objects
 * are bound only when present, and any exception, including one from the nested binds, is rethrown
 * as OmniException.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

import org.json.JSONObject;

public class OmniCustomerPlaylist extends OmniObjectBase implements OmniObject {

	public OmniPlaylist playlist;
	public OmniPermission permission;
	public String playlistGuid;
	public Boolean shared;
	public Boolean library;
	public Boolean favourite;
	public int playCount;
	public Date lastPlayedDate;
	public Date lastModifiedDate;
	
	@Override
	public void bind(JSONObject root_) throws OmniException {
		try {

			playlistGuid = root_.getString("playlistGuid");
			
			// optBoolean gives false for a missing key, so after bind these Boolean fields are
			// never null. A bound playlist passed to setCustomerPlaylist therefore always sends
			// all three flags.
			shared = root_.optBoolean("shared");
			
			library = root_.optBoolean("library");
			
			favourite = root_.optBoolean("favourite");
			
			// optInt gives 0 when playCount is absent.
			this.playCount = root_.optInt("playCount");
			this.lastPlayedDate = OmniDateUtil.parse(root_.optString("lastPlayedDate"), null);
			this.lastModifiedDate = OmniDateUtil.parse(root_.optString("lastModifiedDate"), null);
			
			
			// When a nested object is absent, the field keeps its prior value rather than being
			// cleared.
			JSONObject plst = root_.optJSONObject("playlist");
			if(plst != null) {
				OmniPlaylist playlist_ = new OmniPlaylist();
				playlist_.bind(plst);
				this.playlist = playlist_;
			}
			
			plst = root_.optJSONObject("permission");
			if(plst != null) {
				OmniPermission permission_ = new OmniPermission();
				permission_.bind(plst);
				this.permission = permission_;
			}
		} catch (Exception e) {
			throw new OmniException(e);
		}

	}

}
