/*
 * Holds one category's guid, name, object kind and category kind. bind fills these from a JSON
 * object and toString writes them back out as JSON text.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Category object definition.
 */
public class OmniCategory extends OmniObjectBase implements OmniObject {
	public String categoryGuid;
	public String categoryName;
	public String objectKind;
	public String categoryKind;
	
	@Override
	public void bind(JSONObject json) throws OmniException {
		try {
			// getString throws on any missing key, so all four fields are required. The failure is
			// rethrown as OmniException, and fields set before it keep their new values.
			this.categoryGuid = json.getString("categoryGuid");
			this.categoryName = json.getString("categoryName");
			this.objectKind = json.getString("objectKind");
			this.categoryKind = json.getString("categoryKind");
		} catch (Exception e) {
			throw new OmniException(e);
		}
	}

	@Override
	public String toString() {
		// Stays null if building the JSON fails, so callers may get null instead of text.
		String result = null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("categoryGuid", categoryGuid);
			jsonObject.put("categoryName", categoryName);
			jsonObject.put("objectKind", objectKind);
			jsonObject.put("categoryKind", categoryKind);
			result = jsonObject.toString();
		} catch (JSONException e) {
		}
		return result;
	}	

}
