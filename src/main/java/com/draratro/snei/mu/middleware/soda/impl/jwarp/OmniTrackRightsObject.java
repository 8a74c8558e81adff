/*
 * Holds a track's play rights for a customer, bound from JSON. Creation and expiry dates and the
 * play permission are required, and the parent fields are optional.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OmniTrackRightsObject extends OmniObjectBase implements OmniObject {
	public int maxAge;
	public String trackGuid;
	public Date createdDate;
	public Boolean allowPlay;
	public Date expiresDate;
	public String parentGuid;
	public String parentKind;
	public String parentRight;

	@Override
	public void bind(JSONObject jsonObject) throws OmniException {
		try {
			maxAge = jsonObject.optInt("maxAge");
			trackGuid = jsonObject.getString("trackGuid");
			// createdDate, allowPlay and expiresDate are mandatory, because getString throws when
			// they are missing.
			createdDate = OmniDateUtil.parse(jsonObject.getString("createdDate"), null);
			// Boolean.valueOf(String) is true only for "true" in any letter case. Any other text,
			// such as "yes", yields false rather than an error.
			allowPlay = Boolean.valueOf(jsonObject.getString("allowPlay"));
			expiresDate = OmniDateUtil.parse(jsonObject.getString("expiresDate"), null);
			parentGuid = jsonObject.optString("parentGuid");
			parentKind = jsonObject.optString("parentKind");
			parentRight = jsonObject.optString("parentRight");
		} catch (JSONException e) {
			throw new OmniException(e);
		}
	}
}
