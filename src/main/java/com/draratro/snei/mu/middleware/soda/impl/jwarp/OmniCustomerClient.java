/*
 * Binds one client device registered to a customer, using the fields listed in the block comment
 * above the class.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
{
	String customerClientGuid;
	String clientGuid;
	String clientUniqueIdentifier;
	String deviceCode;
	Boolean offlineEnabled;
	Date firstUsedDate;
	Date lastUsedDate;
}
 * 
 */

public class OmniCustomerClient implements OmniObject {
	public String customerClientGuid;
	public String clientGuid;
	public String clientUniqueIdentifier;
	public String deviceCode;
	public Boolean offlineEnabled;
	public Date firstUsedDate;
	public Date lastUsedDate;
	
	@Override
	public void bind(JSONObject root) throws OmniException {
		try {
			// The dates are parsed first, so if the required offlineEnabled key is missing they
			// have already been updated when OmniException is thrown.
			this.firstUsedDate = OmniDateUtil.parse(root.optString("firstUsedDate"), null);
			this.lastUsedDate = OmniDateUtil.parse(root.optString("lastUsedDate"), null);
			// offlineEnabled is the only key read with a get method; the string keys fall back to
			// an empty string when absent.
			this.offlineEnabled = root.getBoolean("offlineEnabled");
			this.deviceCode = root.optString("deviceCode");
			this.clientUniqueIdentifier = root.optString("clientUniqueIdentifier");
			this.clientGuid = root.optString("clientGuid");
			this.customerClientGuid = root.optString("customerClientGuid");
		} catch (JSONException je) {
			throw new OmniException(je);
		}
	}
}
