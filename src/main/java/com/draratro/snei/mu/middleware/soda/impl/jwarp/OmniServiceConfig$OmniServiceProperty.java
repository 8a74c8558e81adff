package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Key/value pair from the config "properties" array; both keys are required, or OmniException is
 * thrown.
 */
public class OmniServiceConfig$OmniServiceProperty extends OmniObjectBase implements OmniObject {
	public String key;
	public String value;

	@Override
	public void bind(JSONObject jsonObject) throws OmniException {
		try {
			this.key = jsonObject.getString("key");
			this.value = jsonObject.getString("value");
		} catch (JSONException ex) {
			throw new OmniException(ex);
		}
	}
}
