/*
 * Records one play of a track. bind reads the play's times, position, source and online flag, and
 * then requires a nested "track" object, which it binds as a full OmniTrack.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OmniTrackPlays extends OmniObjectBase implements OmniObject {
	public String trackGuid;
	public Date startDate;
	public Date endDate;
	public long playDuration;
	public long lastPosition;
	public String playIdentifier;
	public String playedFromType;
	public String playedFromId;
	public Boolean onlinePlay;
	public OmniTrack track;

	@Override
	public void bind(JSONObject jsonObject) throws OmniException {
		try {
			// trackGuid is required. The other scalar fields fall back to opt defaults.
			this.trackGuid = jsonObject.getString("trackGuid");
			this.startDate = OmniDateUtil.parse(jsonObject.optString("startDate"), null);
			this.playedFromType = jsonObject.optString("playedFromType");
			this.playedFromId = jsonObject.optString("playedFromId");
			this.endDate = OmniDateUtil.parse(jsonObject.optString("endDate"), null);
			this.playDuration = jsonObject.optLong("playDuration");
			this.lastPosition = jsonObject.optLong("lastPosition");
			this.playIdentifier = jsonObject.optString("playIdentifier");
			// Unlike the optBoolean fields elsewhere, getBoolean throws when the key is missing or
			// not a boolean. Catching that keeps onlinePlay at its prior value, which is null on a
			// new object, so "unknown" stays distinct from false.
			try {
				this.onlinePlay = jsonObject.getBoolean("onlinePlay");
			} catch (JSONException e) {
				// Leaving onlineplay to null
			}
			OmniTrack track = new OmniTrack();
			// The nested track is mandatory: getJSONObject throws JSONException when it is absent.
			// Its own bind failures arrive as OmniException.
			track.bind(jsonObject.getJSONObject("track"));
			this.track = track;
		} catch (OmniException e) {
			// Rethrown unchanged so that an OmniException from the nested track is not wrapped a
			// second time.
			throw e;
		} catch (JSONException e) {
			throw new OmniException(e);
		}
	}
}
