/*
 * Holds a list of library entries, each a GUID, a kind of object and a library flag, and converts
 * the list to and from a JSON object with one "objects" array. Callers build entries through the
 * inner LibraryObject class and addObject. The package instead builds the item through
 * createFromJson, which runs parseJson on a fresh item carrying the given action id. toJson walks
 * the same list in insertion order, so a parsed item writes its entries back in the order they
 * arrived.
 */
package com.draratro.snei.mu.middleware.soda.api.event;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *	アクションのライブラリ系アイテム
 */
public class LibraryActionItem extends ActionItem {

	/**
	 * LibraryActionItem のオブジェクト種別を表す列挙定数
	 */
	public enum ObjectType {
		TRACK("track"),
		ALBUM("release");
		
		private ObjectType(String label) {
			this.label = label;
		}
		private String label;
		
		/**
		 * Matches the wire label exactly and case-sensitively, e.g. "release" gives ALBUM, while
		 * "Release" or "album" give null.
		 */
		public static ObjectType fromValue(String value) {
			for (ObjectType o : ObjectType.values()) {
				if (o.label.equals(value)) {
					return o;
				}
			}
			return null;
		}

		@Override
		public String toString() {
			return label;
		}
	}

	/**
	 * LibraryActionItem の内部構造体
	 */
	public class LibraryObject {
		/**
		 * LibraryObject is an inner, non-static class, so each instance needs an enclosing
		 * LibraryActionItem, e.g. item.new LibraryObject(guid, ObjectType.TRACK, true).
		 */
		public String objectGuid;
		public ObjectType objectType;
		public boolean library;

		public LibraryObject() {
		}

		public LibraryObject(String objectGuid, ObjectType objectType, boolean library) {
			this.objectGuid = objectGuid;
			this.objectType = objectType;
			this.library = library;
		}

		public JSONObject toJson() throws JSONException {
			JSONObject jo = new JSONObject();
			jo.put("objectGuid", objectGuid);
			// objectType must be set before this call because toString is called on it; a null
			// type, as left by the no-arg constructor, throws NullPointerException.
			jo.put("objectType", objectType.toString());
			jo.put("library", library);
			return jo;
		}

		public void parseJson(JSONObject jo) throws JSONException {
			objectGuid = jo.getString("objectGuid");
			// An unrecognised label leaves objectType null instead of failing; all three keys are
			// required, and a missing one throws JSONException.
			objectType = ObjectType.fromValue(jo.getString("objectType"));
			library = jo.getBoolean("library");
		}
	}

	private ArrayList<LibraryObject> objects = new ArrayList<LibraryObject>();
	
	public LibraryActionItem() {
		super(ActionType.LIBRARY);
	}

	private LibraryActionItem(UUID actionId) {
		super(ActionType.LIBRARY, actionId);
	}

	protected static LibraryActionItem createFromJson(UUID actionId, JSONObject jo) throws JSONException {
		LibraryActionItem action = new LibraryActionItem(actionId);
		action.parseJson(jo);
		return action;
	}

	/**
	 * 指定番号のオブジェクトを取得
	 * @param index オブジェクトのインデックス番号
	 * @return ライブラリオブジェクト
	 */
	public LibraryObject getObject(int index) {
		// Throws IndexOutOfBoundsException unless 0 <= index < getObjectCount().
		return objects.get(index);
	}

	/**
	 * オブジェクトの追加。
	 * @param obj ライブラリオブジェクト
	 */
	public void addObject(LibraryObject obj) {
		objects.add(obj);
	}

	protected void parseJson(JSONObject jo) throws JSONException {
		// Clearing first makes a re-parse replace the entries instead of appending to them.
		objects.clear();
		JSONArray objectsJson = jo.getJSONArray("objects");
		for(int i = 0; i < objectsJson.length(); i++) {
			// Each array element must be a JSON object; anything else fails this cast with
			// ClassCastException.
			JSONObject libraryJson = (JSONObject)objectsJson.get(i);
			LibraryObject libraryObject = new LibraryObject();
			libraryObject.parseJson(libraryJson);
			objects.add(libraryObject);
		}
	}

	/**
	 * Only the objects array is written.
	 */
	@Override
	protected String toJson() throws JSONException {
		// An empty list still writes "objects":[], so parseJson can read the result back.
		JSONObject jo = new JSONObject();
		JSONArray objectsJson = new JSONArray();
		for (LibraryObject libraryObject : objects) {
			objectsJson.put(libraryObject.toJson());
		}
		jo.put("objects", objectsJson);
		return jo.toString();
	}

	/**
	 * 内包するオブジェクトの個数
	 * @return オブジェクトの個数を返す
	 */
	public int getObjectCount() {
		return objects.size();
	}
	
}
