/*
 * Binds a list of customer playlists, reading each "customerPlaylist" item of the root as an
 * OmniCustomerPlaylist.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import org.json.JSONObject;

public class OmniCustomerPlaylistList extends OmniObjectList {

	// NO constructor

	@Override
	public void bind(JSONObject root) {
		super.bindItems(root, "customerPlaylist", OmniCustomerPlaylist.class);
	}

}
