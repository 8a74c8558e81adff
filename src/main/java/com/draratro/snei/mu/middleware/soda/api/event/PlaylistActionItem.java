/*
 * Base of the playlist actions: it holds a subtype, a playlist GUID, name, sharing flag, view
 * permission and description. It also holds four lists: track, album and playlist GUIDs, and
 * integer indexes. createFromJson reads "type" and builds the matching subclass, whose constructor
 * fixes the subtype, then calls parseJson, which rejects a payload of another type. Subclasses
 * fill the lists through the protected add methods, which create each list on first use, and
 * toJson writes a list only once it exists.
 */
package com.draratro.snei.mu.middleware.soda.api.event;

import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *	アクションのプレイリスト系アイテム。
 */
public abstract class PlaylistActionItem extends ActionItem {

	private static final String tag = LogEx.modules.EVENT.name();
	private static final String className = PlaylistActionItem.class.getSimpleName();

	public enum ActionSubType {
		CREATE,
		DELETE,
		RENAME,
		ADD,
		UPDATE,
		TRACK_REMOVE,
		TRACK_MOVE,
		UPDATE_METADATA,
	}

	/**
	 * Set once by the constructor and compared in parseJson to reject payloads of a different
	 * type.
	 */
	private ActionSubType subType;
	protected String guid;
	protected String name;
	/**
	 * Raw lists: tracks, albums and playlists must hold Strings and indexes must hold Integers,
	 * because the toJson helpers cast each element and throw ClassCastException otherwise.
	 */
	protected List tracks;
	protected List albums;
	protected List playlists;
	protected List indexes;
	protected boolean shared;
	protected String permissionView;
	protected String description;

	protected PlaylistActionItem(ActionSubType subType) {
		super(ActionType.PLAYLIST);
		this.subType = subType;
	}

	/**
	 * Copies the list references, not the lists, so both items share the same lists and an add on
	 * one shows up in the other.
	 */
	protected PlaylistActionItem(PlaylistActionItem src) {
		super(ActionType.PLAYLIST);
		subType = src.subType;
		guid = src.guid;
		name = src.name;
		tracks = src.tracks;
		albums = src.albums;
		playlists = src.playlists;
		indexes = src.indexes;
		shared = src.shared;
		permissionView = src.permissionView;
		description = src.description;
	}

	protected static PlaylistActionItem createFromJson(UUID actionId, JSONObject jo) throws JSONException {
		LogEx.d(tag, className, "create() jo = " + jo.toString());
		PlaylistActionItem action = null;
		// An unknown "type" name throws IllegalArgumentException from valueOf before any subclass
		// is built.
		ActionSubType subtype = ActionSubType.valueOf(jo.getString("type"));
		switch(subtype) {
			case CREATE:
				action = new PlaylistCreateActionItem();
				break;

			case DELETE:
				action = new PlaylistDeleteActionItem();
				break;

			case UPDATE:
				action = new PlaylistUpdateActionItem();
				break;

			case RENAME:
				action = new PlaylistRenameActionItem();
				break;

			case ADD:
				action = new PlaylistAddActionItem();
				break;

			case TRACK_REMOVE:
				action = new PlaylistTrackRemoveActionItem();
				break;

			case TRACK_MOVE:
				action = new PlaylistTrackMoveActionItem();
				break;

			case UPDATE_METADATA:
				action = new PlaylistUpdateMetaDataActionItem();
				break;

			default:
				LogEx.w(tag, className, "unknown subType:" + subtype);
				break;
		}
		
		if (action != null) {
			action.parseJson(jo);
		}
		
		return action;
	}
	
	/**
	 * Keeps the array's length and order; each element is read with getString.
	 */
	private static List parseStringList(JSONArray array) throws JSONException {
		List<String> ret = new ArrayList<String>();
		for (int i = 0, l = array.length(); i < l; ++i) {
			ret.add(array.getString(i)); 
		}
		return ret;
	}
	
	/**
	 * getInt accepts numeric elements, so a number such as 2.7 becomes 2, and throws JSONException
	 * for an element that is not numeric.
	 */
	private static List parseIntList(JSONArray array) throws JSONException {
		List<Integer> ret = new ArrayList<Integer>();
		for (int i = 0, l = array.length(); i < l; ++i) {
			ret.add(array.getInt(i)); 
		}
		return ret;
	}

	private static JSONArray toJsonStringArray(List lst) {
		JSONArray array = new JSONArray();
		for (String str : (List<String>)lst) {
			array.put(str);
		}
		return array;
	}
	
	private static JSONArray toJsonIntArray(List lst) {
		JSONArray array = new JSONArray();
		for (Integer i : (List<Integer>)lst) {
			array.put(i.intValue());
		}
		return array;
	}

	public void setGuid(String aGuid) {
		guid = aGuid;
	}
	
	/**
	 * Creates the list on first call and appends afterwards, e.g. adding [a] then [b, c] leaves
	 * [a, b, c]; a null argument throws NullPointerException.
	 */
	protected void addTracks(List tracks) {
		if (this.tracks == null) {
			this.tracks = new ArrayList<String>();
		}
		this.tracks.addAll(tracks);
	}

	protected void parseJson(JSONObject jo) throws JSONException {
		ActionSubType subtype = ActionSubType.valueOf(jo.getString("type"));
		if (subType != subtype) {
			throw new JSONException("invalid subType: " + subtype);
		}
		// guid, name and description fall back to empty strings, so after a parse they are
		// non-null and toJson writes them.
		guid = jo.optString("guid");
		name = jo.optString("name"); // Optional
		// shared becomes false when the key is absent or not readable as a boolean.
		shared = jo.optBoolean("shared");
		// Prefers "permissionView", then falls back to "permission_view", then to an empty string;
		// toJson always writes the camel-case key, so a snake-case payload is normalised.
		permissionView = jo.optString("permissionView", jo.optString("permission_view"));
		description = jo.optString("description");
		JSONArray tempArray;
		// A list is replaced only when its array is present; an absent array leaves the current
		// list as it is, which is null on a fresh item.
		tempArray = jo.optJSONArray("tracks");
		if (tempArray != null) {
			tracks = parseStringList(tempArray);
		}
		tempArray = jo.optJSONArray("albums");
		if (tempArray != null) {
			albums = parseStringList(tempArray);
		}
		tempArray = jo.optJSONArray("playlists");
		if (tempArray != null) {
			playlists = parseStringList(tempArray);
		}
		tempArray = jo.optJSONArray("indexes");
		if (tempArray != null) {
			indexes = parseIntList(tempArray);
		}
	}

	@Override
	protected String toJson() throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("type", subType.name());
		if (guid != null) {
			jo.put("guid", guid);
		}
		if (name != null) {
			jo.put("name", name);
		}
		// shared is written every time, even when false, unlike the optional keys around it.
		jo.put("shared", shared); // default is false.
		if (permissionView != null) {
			jo.put("permissionView", permissionView);
		}
		if (description != null) {
			jo.put("description", description);
		}
		if (tracks != null) {
			jo.put("tracks", toJsonStringArray(tracks));
		}
		if (albums != null) {
			jo.put("albums", toJsonStringArray(albums));
		}
		if (playlists != null) {
			jo.put("playlists", toJsonStringArray(playlists));
		}
		if (indexes != null) {
			jo.put("indexes", toJsonIntArray(indexes));
		}
		return jo.toString();
	}

	/**
	 * プレイリスト名を設定。
	 * @param aName プレイリスト名
	 */
	public void setName(String aName) {
		name = aName;
	}

	protected void addAlbums(List albums) {
		if (this.albums == null) {
			this.albums = new ArrayList<String>();
		}
		this.albums.addAll(albums);
	}

	protected void addPlaylists(List playlists) {
		if (this.playlists == null) {
			this.playlists = new ArrayList<String>();
		}
		this.playlists.addAll(playlists);
	}

	/**
	 * Same lazy creation as addTracks, but with an Integer list, which toJsonIntArray expects.
	 */
	protected void addIndexes(List indexes) {
		if (this.indexes == null) {
			this.indexes = new ArrayList<Integer>();
		}
		this.indexes.addAll(indexes);
	}

	public ActionSubType getSubType() {
		return subType;
	}

	public String getGuid() {
		return guid;
	}

	public String getName() {
		return name;
	}

	public boolean isShared() {
		return shared;
	}

	public String getPermissionView() {
		return permissionView;
	}

	public String getDescription() {
		return description;
	}

}
