/*
 * Holds one customer member read from a JSON object by bind. Required keys are read with
 * getString, getBoolean, getInt and getJSONObject, and any failure, such as a missing key, is
 * rethrown as OmniException. Only lastModified is optional.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

import org.json.JSONObject;

public class OmniCustomerMember extends OmniObjectBase implements OmniObject {
	public String buildGuid;
	Date lastModified;
	String memberGuid;
	String countryCode;
	OmniAuthorizationData authorizationData;
	String relationship;
	boolean mute;
	int userRating;

	@Override
	public void bind(JSONObject root_) throws OmniException {
		try {
			countryCode = root_.getString("countryCode");
			// optString avoids an exception when the key is absent, and the parse fallback is
			// null.
			lastModified = OmniDateUtil.parse(root_.optString("lastModified"), null);
			
			// member authorisation.
			OmniAuthorizationData authData = new OmniAuthorizationData();
			// authorizationData is assigned only after all four fields are read. If one is
			// missing, it keeps its old value, while the fields bound before the failure keep
			// their new ones.
			JSONObject memberAuth = root_.getJSONObject("memberAuthorization");
			authData.token = memberAuth.getString("token");
			authData.role = memberAuth.getString("role");
			authData.tokenSecret = memberAuth.getString("tokenSecret");
			authData.tokenExpiresDate = memberAuth.getString("tokenExpiresDate");
			authorizationData = authData;
			
			memberGuid = root_.getString("memberGuid");
			
			mute = root_.getBoolean("mute");
			relationship = root_.getString("relationship");
			userRating = root_.getInt("userRating");
			
		} catch (Exception e) {
			throw new OmniException(e);
		}
	}

}
