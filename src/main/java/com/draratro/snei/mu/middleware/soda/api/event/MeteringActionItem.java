/*
 * Carries one playback record for a track (its GUID, start and end values, playback duration, last
 * position, where it was played from and an optional online-play flag) and converts it to and from
 * JSON. Callers fill it through the setters, and the package rebuilds it through createFromJson,
 * which parses into a fresh item with the given action id. parseJson and toJson use the same keys,
 * but the optional fields round-trip differently: absent playedFromType stays null, absent
 * playedFromId becomes an empty string, and absent onlinePlay stays null and is not written back.
 */
package com.draratro.snei.mu.middleware.soda.api.event;

import com.draratro.snei.mu.middleware.soda.api.media.TrackInfo.PlayedFromType;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	アクションのメータリング系アイテム
 */
public class MeteringActionItem extends ActionItem {

	private String trackGuid;
	private long startDate;
	private long endDate;
	private long playbackDuration;
	private long lastPosition;
	private PlayedFromType playedFromType;
	private String playedFromId;

	/**
	 * 自機の再生フラグ。
	 */
	private Boolean onlinePlay;
	
	public MeteringActionItem() {
		super(ActionType.METERING);
	}

	private MeteringActionItem(UUID actionId) {
		super(ActionType.METERING, actionId);
	}

	protected static MeteringActionItem createFromJson(UUID actionId, JSONObject jo) throws JSONException {
		MeteringActionItem action = new MeteringActionItem(actionId);
		action.parseJson(jo);
		return action;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public void setPlaybackDuration(long playbackDuration) {
		this.playbackDuration = playbackDuration;
	}

	public void setLastPosition(long lastPosition) {
		this.lastPosition = lastPosition;
	}

	public void setPlayedFromType(PlayedFromType playedFromType) {
		this.playedFromType = playedFromType;
	}

	public void setPlayedFromId(String playedFromId) {
		this.playedFromId = playedFromId;
	}

	public void setTrackGuid(String trackGuid) {
		this.trackGuid = trackGuid;
	}

	/**
	 * @param onlinePlay 自機の再生フラグを設定。
	 */
	public void setOnlinePlay(Boolean onlinePlay) {
		this.onlinePlay = onlinePlay;
	}

	protected void parseJson(JSONObject jo) throws JSONException {
		// These five keys are required; a missing one, or a non-numeric value for any of the four
		// longs, throws JSONException and stops the parse.
		trackGuid = jo.getString("trackGuid");
		startDate = jo.getLong("startDate");
		endDate = jo.getLong("endDate");
		playbackDuration = jo.getLong("playbackDuration");
		lastPosition = jo.getLong("lastPosition");
		try
		{
			// A missing or non-integer playedFromType is swallowed, leaving the field at its
			// previous value, which is null on a fresh item.
			playedFromType = PlayedFromType.fromCode(jo.getInt("playedFromType"));
		}
		catch( JSONException e ) { }
		// optString yields an empty string, not null, when the key is absent.
		playedFromId = jo.optString("playedFromId");
		try
		{
			// Same pattern as playedFromType: onlinePlay stays null when the key is absent, which
			// keeps the unset state distinct from false.
			onlinePlay = jo.getBoolean("onlinePlay");
		}
		catch( JSONException e ) { }
	}

	@Override
	protected String toJson() throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("trackGuid", trackGuid);
		jo.put("startDate", startDate);
		jo.put("endDate", endDate);
		jo.put("playbackDuration", playbackDuration);
		jo.put("lastPosition", lastPosition);
		// org.json removes a key whose value is null, so a null playedFromType or playedFromId
		// leaves that key out of the output instead of writing JSON null.
		jo.put("playedFromType", playedFromType != null ? playedFromType.getCode() : null);
		jo.put("playedFromId", playedFromId);
		// Writing onlinePlay only when set keeps its three states (null, true and false) across a
		// toJson/parseJson round trip.
		if( onlinePlay != null )
		{
			jo.put("onlinePlay", onlinePlay);
		}
		return jo.toString();
	}


	// Getter ---------------------------------------------------------------------------------------------------------

	public String getTrackGuid() {
		return trackGuid;
	}

	public long getStartDate() {
		return startDate;
	}

	public long getEndDate() {
		return endDate;
	}

	public long getPlaybackDuration() {
		return playbackDuration;
	}

	public long getLastPosition() {
		return lastPosition;
	}

	public PlayedFromType getPlayedFromType() {
		return playedFromType;
	}

	public String getPlayedFromId() {
		return playedFromId;
	}

	/**
	 * @return 自機の再生フラグを返す。
	 */
	public Boolean getOnlinePlay() {
		return onlinePlay;
	}

}
