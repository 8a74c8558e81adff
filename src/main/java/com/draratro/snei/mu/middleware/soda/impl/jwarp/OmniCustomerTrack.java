/*
 * Holds one customer track's per-user state, meaning its flags, play counts and dates, plus an
 * optional nested OmniTrack. bind fills all of these from a JSON object, and any failure,
 * including a missing "trackGuid", is rethrown as OmniException.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

import org.json.JSONObject;

public class OmniCustomerTrack extends OmniObjectBase implements OmniObject {
	public String trackGuid;
	public Boolean licensed;
	public Boolean favourite;
	public Boolean library;
	public Date lastPlayedDate;
	public Date lastNonQualifiedPlayedDate;
	public int playCount;
	public int nonQualifiedPlayCount;
	public Date trackFileFoundDate;
	public Date lastModifiedDate;
	public Date libraryAddedDate;
	public OmniTrack track;
	
	@Override
	public void bind(JSONObject root) throws OmniException {
		try {
			trackGuid = root.getString("trackGuid");
			// optBoolean gives false for an absent key, so right after bind these three flags are
			// never null. Callers may still set them to null later.
			licensed = root.optBoolean("licensed");
			favourite = root.optBoolean("favourite");
			library = root.optBoolean("library");
			// Dates go through the lenient parse overload, so an absent or unreadable value
			// becomes null instead of failing the bind.
			lastPlayedDate = OmniDateUtil.parse(root.optString("lastPlayedDate"), null);
			lastNonQualifiedPlayedDate = OmniDateUtil.parse(root.optString("lastNonQualifiedPlayedDate"), null);
			// Counts default to 0 when absent.
			playCount = root.optInt("playCount");
			nonQualifiedPlayCount = root.optInt("nonQualifiedPlayCount");
			trackFileFoundDate = OmniDateUtil.parse(root.optString("trackFileFoundDate"), null);
			lastModifiedDate = OmniDateUtil.parse(root.optString("lastModifiedDate"), null);
			libraryAddedDate = OmniDateUtil.parse(root.optString("libraryAddedDate"), null);
			JSONObject jobj = root.optJSONObject("track");
			if (jobj != null) {
				OmniTrack tmp = new OmniTrack();
				tmp.bind(jobj);
				track = tmp;
			}
		} catch (Exception e) {
			throw new OmniException(e);
		}
	}
}
