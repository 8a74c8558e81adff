/*
 * Holds the context a play came from, as an id and a type read from JSON, and toString writes them
 * back as a JSON object. For example, binding {"contextId":"x"} gives contextId "x" and
 * contextType "".
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encapsulates Warp play context.
 */
public class OmniPlayContext extends OmniObjectBase implements OmniObject {
//============================================================================================================================================
// Fields
//============================================================================================================================================
	
	public String contextId;
	public String contextType;
	
    //========================================================================================================================================
    // Methods
    //========================================================================================================================================
	
	@Override
	public void bind(JSONObject src) {
		// optString turns missing keys into empty strings, so after bind neither field is null.
		this.contextId = src.optString("contextId");
		this.contextType = src.optString("contextType");
	}

	@Override
	public String toString() {
		JSONObject obj = new JSONObject();
		try {
			// Both keys are always written; after bind the output looks like
			// {"contextId":"x","contextType":"y"}.
			obj.put("contextId", this.contextId);
			obj.put("contextType", this.contextType);
		} catch (JSONException ignore) {
		}
		return obj.toString();
	}

}
