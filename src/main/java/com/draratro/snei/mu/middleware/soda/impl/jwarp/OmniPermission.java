/*
 * Holds view and edit permission strings read from JSON, and toString writes them back as a JSON
 * object string.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encapsulates Warp permissions.
 */
public class OmniPermission extends OmniObjectBase implements OmniObject {
	
	public String edit;
	public String view;

	@Override
	public void bind(JSONObject src) throws OmniException {
	    try {
            // optString returns an empty string for a missing key, so an absent view or edit does
            // not throw.
            this.view = src.optString("view");
            this.edit = src.optString("edit");
        } catch (Exception e) {
            throw new OmniException(e);
        }		
	}
	
	 @Override
	 public String toString() {
	        JSONObject obj = new JSONObject();
	        try {
	        	obj.put("view", view);
	            obj.put("edit", edit);
	        } catch (JSONException e) {
	        }
	        // If put fails, the exception is ignored and only the fields added so far are
	        // serialised.
	        return obj.toString();
	    }

}
