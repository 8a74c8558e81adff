/*
 * Holds a subscription's state, code, dates, domain key, client GUID and play flag, read from a
 * JSON object by bind.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

import org.json.JSONObject;

public class OmniSubscription {
	public Date startDate;
	public Date endDate;
	public Date expiresDate;
	public Date childrenCreatedAfter;
	public String domainKey;
	public String customerClientGuid;
	public String code;
	public String state;
	public Boolean allowPlay;

	public void bind(JSONObject jsonObject) throws OmniException {
		try {
			// Every key but allowPlay is optional; a missing date passes an empty string to
			// OmniDateUtil.parse.
			this.state = jsonObject.optString("state");
			this.code = jsonObject.optString("code");
			this.startDate = OmniDateUtil.parse( jsonObject.optString("startDate"), null);
			this.endDate = OmniDateUtil.parse( jsonObject.optString("endDate"), null);
			this.customerClientGuid = jsonObject.optString("customerClientGuid");
			this.domainKey = jsonObject.optString("domainKey");
			// Required and read as a string; Boolean.valueOf turns anything but "true" in any
			// letter case into false.
			this.allowPlay = Boolean.valueOf(jsonObject.getString("allowPlay"));
			this.childrenCreatedAfter = OmniDateUtil.parse( jsonObject.optString("childrenCreatedAfter"), null);
			this.expiresDate = OmniDateUtil.parse( jsonObject.optString("expiresDate"), null);
		} catch (Exception e) {
			throw new OmniException(e);
		}
	}
};
