package com.draratro.snei.mu.middleware.soda.api.event;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	ActionQueue に積むアクションの基底クラス。
 *	Each item carries its type and an action id; the subclasses write their data as JSON, which
 *	is how a queue keeps its items.
 */
public abstract class ActionItem {

	/**
	 * アクション種別。
	 */
	public enum ActionType {
		PLAYLIST,
		LIBRARY,
		FAVORITE,
		MYCHANNEL,
		METERING,
	}

	private final ActionType actionType;
	private UUID actionId;

	protected ActionItem(ActionType actionType) {
		this(actionType, UUID.randomUUID());
	}

	protected ActionItem(ActionType actionType, UUID actionId) {
		this.actionType = actionType;
		this.actionId = actionId;
	}

	public ActionType getActionType() {
		return actionType;
	}

	public UUID getActionId() {
		return actionId;
	}

	/**
	 * The item's own data as a JSON string.
	 */
	protected abstract String toJson() throws JSONException;

	/**
	 * The stored form: the action id, the type and the item's own data.
	 */
	public String toStoredJson() throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("actionId", actionId.toString());
		jo.put("actionType", actionType.name());
		jo.put("data", new JSONObject(toJson()));
		return jo.toString();
	}

	/**
	 * The playlist and my-channel items are built by their subtype's constructor, which takes no
	 * action id: the stored one is put back here.
	 */
	private static ActionItem withActionId(ActionItem item, UUID actionId) {
		if (item != null) {
			item.actionId = actionId;
		}
		return item;
	}

	/**
	 * Rebuilds an item from its stored form (see toStoredJson), under its own action id.
	 */
	public static ActionItem createFromJson(String stored) throws JSONException {
		JSONObject jo = new JSONObject(stored);
		UUID actionId = UUID.fromString(jo.getString("actionId"));
		JSONObject data = jo.getJSONObject("data");
		switch (ActionType.valueOf(jo.getString("actionType"))) {
			case PLAYLIST:
				return withActionId(PlaylistActionItem.createFromJson(actionId, data), actionId);
			case LIBRARY:
				return LibraryActionItem.createFromJson(actionId, data);
			case FAVORITE:
				return FavoriteActionItem.createFromJson(actionId, data);
			case MYCHANNEL:
				return withActionId(MyChannelActionItem.createFromJson(actionId, data), actionId);
			case METERING:
				return MeteringActionItem.createFromJson(actionId, data);
			default:
				throw new JSONException("unknown actionType: " + jo.getString("actionType"));
		}
	}
}
