/*
 * Builds authenticated JSON requests on a customer's playlists. Library and filter calls are
 * passed to helper objects constructed with this request, and setCustomerPlaylistGuid picks the
 * playlist as the url object id. getTracks, setCustomerPlaylist and setTracks each first clear the
 * NORMAL path-append components, so the last of them decides whether the url ends in the tracks
 * segment. setCustomerPlaylist and setTracks also replace the body.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponent;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponentType;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Customer playlist request
 */
public class OmniCustomerPlaylistRequest extends OmniRequest implements IOmniFilterable, IOmniLibrary {

	private OmniLibrary library = new OmniLibrary(this);
	private OmniFilterable filterable = new  OmniFilterable(this);

	public OmniCustomerPlaylistRequest(OmniCustomer customer) {
		super(customer.customerUrl, "playlists");

		this.setCustomerClientGuid(customer.customerClientGuid);
		this.setAuthenticator(new OmniOAuthAuthenticator(this, customer));

		// The JSON content type is added once here, and setTracks adds it again.
		headers.add("Content-type", "application/json");
	}

	@Override
	public void addToLibrary(boolean library, String customerPlaylistGuid) {
		this.library.addToLibrary(library, customerPlaylistGuid);
	}

	@Override
	public void clearFilters() {
		filterable.clearFilters();
	}

	@Override
	public void getFromLibrary(boolean library, String titleGuid) {
		this.library.getFromLibrary(library, titleGuid);
	}

	public void getTracks() {
		url.clearPathAppendTypeComponent(UrlComponentType.NORMAL);
		url.addPathAppendComponent(new UrlComponent(UrlComponentType.NORMAL, "tracks", null));
	}

	public void setCustomerPlaylist(OmniCustomerPlaylist cpl) throws OmniException {
		// Clearing drops a tracks segment left by getTracks or setTracks, so this body targets the
		// playlist itself.
		url.clearPathAppendTypeComponent(UrlComponentType.NORMAL);

		try {
			body = new JSONObject();

			// Each field is sent only when it is non-null, so a partly filled OmniCustomerPlaylist
			// updates just those fields. playCount and the dates are never sent.
			if(cpl.playlistGuid != null)
				body.put("playlistGuid", cpl.playlistGuid);
			if(cpl.shared != null)
				body.put("shared", cpl.shared);
			if(cpl.library != null)
				body.put("library", cpl.library);
			if(cpl.favourite != null)
				body.put("favourite", cpl.favourite);
			// The nested playlist object is added even when all four of its fields are null, which
			// gives an empty object.
			if(cpl.playlist != null) {
				JSONObject plst = new JSONObject();
				OmniPlaylist p = cpl.playlist;
				if(p.playlistGuid != null)
					plst.put("playlistGuid", p.playlistGuid);
				if(p.playlistName != null)
					plst.put("playlistName", p.playlistName);
				if(p.description != null)
					plst.put("description", p.description);
				if(p.imageGuid != null)
					plst.put("imageGuid", p.imageGuid);
				body.put("playlist", plst);
			}

			if(cpl.permission != null) {
				OmniPermission p = cpl.permission;
				JSONObject pmis = new JSONObject();
				if(p.view != null)
					pmis.put("view", p.view);
				if(p.edit != null)
					pmis.put("edit", p.edit);
				// Unlike playlist, permission is added only when view or edit is set, so it is
				// never sent as an empty object.
				if(p.view != null || p.edit != null)
					body.put("permission", pmis);
			}
		} catch (Exception e) {
			throw new OmniException(e);
		}
	}

	public void setCustomerPlaylistGuid(String playlistGuid) {
		url.setObjectId(playlistGuid);
	}

	@Override
	public void setFilterType(FilterType type) throws OmniException {
		filterable.setFilterType(type);
	}

	@Override
	public void setFilterType(FilterType type, String argument)
			throws OmniException {
		filterable.setFilterType(type, argument);
	}

	@Override
	public void setFilterType(FilterType type, Date date)
			throws OmniException {
		filterable.setFilterType(type, date);
	}

	public void setTracks(OmniTrackList tracklist) throws OmniException {

		// The one-argument form treats the list as a new playlist, so count, startIndex and
		// endIndex are sent.
		this.setTracks(tracklist, true);

	}

	public void setTracks(OmniTrackList tracklist, boolean newPlaylist) throws OmniException {
		url.clearPathAppendTypeComponent(UrlComponentType.NORMAL);
		url.addPathAppendComponent(new UrlComponent(UrlComponentType.NORMAL, "tracks", null));
		headers.add("Content-type", "application/json");

		try {
			body = new JSONObject();

			// When newPlaylist is false, only the track array is sent.
			if(newPlaylist) {
				body.put("count", tracklist.getCount());
				body.put("startIndex", tracklist.getStartIndex());
				body.put("endIndex", tracklist.getEndIndex());
			}

			JSONArray json = new JSONArray();

			// Each track contributes only its trackGuid, in iteration order. For example, tracks A
			// then B give track [{trackGuid A}, {trackGuid B}].
			for(OmniTrack t : tracklist) {
				JSONObject o = new JSONObject();
				o.put("trackGuid", t.trackGuid);
				json.put(o);
			}

			body.put("track", json);

		} catch (Exception e) {
			throw new OmniException(e);
		}
	}

	@Override
	public void updateLibrary(boolean library, String customerPlaylistGuid) {
		this.library.updateLibrary(library, customerPlaylistGuid);
	}
}
