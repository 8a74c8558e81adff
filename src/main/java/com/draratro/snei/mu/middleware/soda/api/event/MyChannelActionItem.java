/*
 * Base of the my-channel actions: it holds a subtype, an id, an object kind, data, a comment and a
 * lock flag, and maps them to and from JSON keyed by a "type" name. createFromJson reads "type"
 * and builds the matching subclass, whose constructor fixes the subtype. It then calls parseJson,
 * which re-reads "type" and rejects a mismatch. toJson always writes "type" and writes every other
 * field only when it is non-null.
 */
package com.draratro.snei.mu.middleware.soda.api.event;

import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	アクションのマイチャンネル系アイテム
 */
public class MyChannelActionItem extends ActionItem {

	private static final String tag = LogEx.modules.EVENT.name();
	private static final String className = MyChannelActionItem.class.getSimpleName();

	public enum ActionSubType {
		REGISTER,
		DELETE,
		UPDATE,
	}

	public enum ObjectType {
		TRACK,
		ARTIST,
	}

	private ActionSubType subType;
	protected String id;
	protected ObjectType objectType;
	protected String data;
	protected String comment;
	protected Boolean lock;

	protected MyChannelActionItem(ActionSubType subType) {
		super(ActionType.MYCHANNEL);
		this.subType = subType;
	}

	/**
	 * Copies every field of src; the fields are Strings, enums and a Boolean, so later setter
	 * calls on one item do not affect the other.
	 */
	protected MyChannelActionItem(MyChannelActionItem src) {
		super(ActionType.MYCHANNEL);
		subType = src.subType;
		id = src.id;
		objectType = src.objectType;
		data = src.data;
		comment = src.comment;
		lock = src.lock;
	}
	
	protected static MyChannelActionItem createFromJson(UUID actionId, JSONObject jo) throws JSONException {
		MyChannelActionItem action = null;
		// An unknown "type" name makes valueOf throw IllegalArgumentException, not JSONException,
		// before any subclass is built.
		ActionSubType subtype = ActionSubType.valueOf(jo.getString("type"));
		switch(subtype) {
			case REGISTER:
				action = new MyChannelRegisterActionItem();
				break;

			case DELETE:
				action = new MyChannelDeleteActionItem();
				break;

			case UPDATE:
				action = new MyChannelUpdateActionItem();
				break;
			
			default:
				LogEx.w(tag, className, "unknown subType: " + subtype);
				break;
		}
		
		if (action != null) {
			action.parseJson(jo);
		}
		
		return action;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	protected void parseJson(JSONObject jo) throws JSONException {
		// The subtype is fixed by the constructor, so parsing e.g. a DELETE payload into a
		// MyChannelRegisterActionItem throws JSONException here.
		ActionSubType subtype = ActionSubType.valueOf(jo.getString("type"));
		if (subType != subtype) {
			throw new JSONException("invalid subType: " + subtype);
		}
		// optString turns an absent id, data or comment into an empty string, so after parsing
		// these are non-null and toJson writes them back.
		id = jo.optString("id");
		data = jo.optString("data"); // Optional
		comment = jo.optString("comment"); // Optional

		// Optional
		String str = jo.optString("objectType", null);
		// objectType and lock stay null when absent; a present objectType must be an exact enum
		// name or valueOf throws IllegalArgumentException.
		if( str != null )
		{
			objectType = ObjectType.valueOf(str);
		}
		str = jo.optString("lock", null);
		if( str != null )
		{
			// parseBoolean gives true only for "true" in any letter case; any other text, such as
			// "yes", gives false.
			lock = Boolean.parseBoolean(str);
		}
	}
	
	@Override
	protected String toJson() throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("type", subType.name());
		if (id != null) {
			jo.put("id", id);
		}

		if( objectType != null )
		{
			jo.put("objectType", objectType.name());
		}
		if( data != null )
		{
			jo.put("data", data);
		}
		if( comment != null )
		{
			jo.put("comment", comment);
		}
		if( lock != null )
		{
			// lock is written as the string "true" or "false", matching the text parsing in
			// parseJson.
			jo.put("lock", lock.toString());
		}
		return jo.toString();
	}
	
	public ActionSubType getSubType() {
		return subType;
	}

	public ObjectType getObjectType() {
		return objectType;
	}

	public String getData() {
		return data;
	}

	public String getComment() {
		return comment;
	}

	public String getId() {
		return id;
	}

}
