/*
 * Binds a member playlist entry from JSON and writes it back out as JSON text. bind reads playlist
 * details from a nested "playlist" object and the member-specific fields (library, permissions,
 * play count, dates) from the top level. toString writes these fields back into a single flat
 * object.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Member Playlist
 */
public class OmniMemberPlaylist extends OmniObjectBase implements OmniObject {
	public Date   createdDate;
	public Date   lastModifiedDate;
	public Date   lastPlayedDate;
	public String library;
	public String playlist;
	public String playlistGuid;
	public String playlistName;
	public String genreGuid;
	public String genreName;
	public String imageGuid;
	public String memberGuid;
	public long   playCount;
	public long   trackCount;
	public String permissionView;
	public String permissionEdit;
	public long   duration;
	public String description;
	public boolean favourite;

	public void bind(JSONObject root) throws OmniException {
		try {
			// When the nested playlist object is missing, those fields keep their earlier values
			// and only the top-level fields are read.
			JSONObject o = root.optJSONObject("playlist");
			if( o != null ) {
				playlistGuid = o.getString("playlistGuid");
				playlistName = o.optString("playlistName");
				genreGuid = o.optString("genreGuid");
				genreName = o.optString("genreName");
				imageGuid = o.optString("imageGuid");
				// The raw value is scaled by 1000. For example, 215 is stored as 215000, and a
				// missing value stays 0.
				duration = o.optLong("duration")*1000;
				trackCount = o.optLong("trackCount");
				description = o.optString("description");
				memberGuid = o.optString("memberGuid");
				createdDate = OmniDateUtil.parse( o.optString("createdDate"), null );
			}
			
			favourite = root.optBoolean("favourite");
			lastModifiedDate  = OmniDateUtil.parse( root.optString("lastModifiedDate"), null );
			lastPlayedDate  = OmniDateUtil.parse( root.optString("lastPlayedDate"), null );
			// getString makes library mandatory; without it the whole bind fails with
			// OmniException, after the earlier fields have already been assigned.
			library = root.getString("library");
			// Permissions come from a nested object. Without it, view and edit keep their earlier
			// values.
			o = root.optJSONObject("permission");
			if( o != null ) {
				permissionView = o.optString("view");
				permissionEdit = o.optString("edit");
			}
			playCount = root.optLong("playCount");
		} catch (Exception e) {
			throw new OmniException(e);
		}
	}
	
	/**
	 * Any JSONException from put is dropped, so the result holds whatever fields were added before
	 * the failure.
	 */
	public String toString() {
		JSONObject root = new JSONObject();
		JSONObject playlist = new JSONObject();
		try {
			root.put("playlistGuid", this.playlistGuid);
			root.put("playlistName", this.playlistName);
			root.put("genreGuid", this.genreGuid);
			root.put("genreName", this.genreName);
			root.put("imageGuid", this.imageGuid);
			root.put("duration", this.duration);
			root.put("trackCount", this.trackCount);
			root.put("createdDate", OmniDateUtil.format(this.createdDate));
			root.put("favourite", this.favourite);
			root.put("playlist", playlist);
			root.put("lastModifiedDate", OmniDateUtil.format(this.lastModifiedDate));
			root.put("library", this.library);
			root.put("editPermission", this.permissionEdit);
			root.put("viewPermission", this.permissionView);
			root.put("playCount", this.playCount);
			root.put("createdDate", OmniDateUtil.format(this.createdDate));
		} catch (JSONException e) {
			//eat it
		}

		return root.toString();
	} 
}
