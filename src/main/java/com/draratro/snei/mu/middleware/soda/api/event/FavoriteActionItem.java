/*
 * Holds a list of tracks, each a guid with a favourite flag, and turns it to and from JSON of the
 * form {"tracks":[{"guid":…,"favorite":…}]}. toJson gives the data part that
 * ActionItem.toStoredJson wraps, and createFromJson rebuilds the item under its stored action id.
 */
package com.draratro.snei.mu.middleware.soda.api.event;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *	アクションのお気に入り系アイテム
 */
public class FavoriteActionItem extends ActionItem {

	/**
	 * FavoriteActionItem の内部構造体: a track and whether it is set as a favourite or cleared.
	 */
	public class Track {
		public String guid;
		public boolean favorite;

		/**
		 * A track made with this constructor is filled in afterwards by parseJson.
		 */
		public Track() {
		}

		public Track(String guid, boolean favorite) {
			this.guid = guid;
			this.favorite = favorite;
		}

		public JSONObject toJson() throws JSONException {
			JSONObject jo = new JSONObject();
			jo.put("guid", guid);
			jo.put("favorite", favorite);
			return jo;
		}

		/**
		 * getString and getBoolean throw JSONException when a key is missing or has the wrong
		 * type, and createFromJson passes that on.
		 */
		public void parseJson(JSONObject jo) throws JSONException {
			guid = jo.getString("guid");
			favorite = jo.getBoolean("favorite");
		}
	}

	private ArrayList<Track> tracks = new ArrayList<Track>();

	public FavoriteActionItem() {
		super(ActionType.FAVORITE);
	}

	/**
	 * Keeps the stored action id instead of drawing a new random one, so a reloaded item has the
	 * same id as before.
	 */
	private FavoriteActionItem(UUID actionId) {
		super(ActionType.FAVORITE, actionId);
	}

	protected static FavoriteActionItem createFromJson(UUID actionId, JSONObject jo) throws JSONException {
		FavoriteActionItem action = new FavoriteActionItem(actionId);
		action.parseJson(jo);
		return action;
	}

	public void addTrack(Track track) {
		tracks.add(track);
	}

	public Track getTrack(int index) {
		return tracks.get(index);
	}

	public int getTrackCount() {
		return tracks.size();
	}

	protected void parseJson(JSONObject jo) throws JSONException {
		// Cleared first, so a second parse replaces the tracks instead of appending to them.
		tracks.clear();
		JSONArray tracksJson = jo.getJSONArray("tracks");
		for (int i = 0; i < tracksJson.length(); i++) {
			Track track = new Track();
			track.parseJson(tracksJson.getJSONObject(i));
			tracks.add(track);
		}
	}

	@Override
	protected String toJson() throws JSONException {
		JSONObject jo = new JSONObject();
		JSONArray tracksJson = new JSONArray();
		for (Track track : tracks) {
			tracksJson.put(track.toJson());
		}
		jo.put("tracks", tracksJson);
		return jo.toString();
	}
}
