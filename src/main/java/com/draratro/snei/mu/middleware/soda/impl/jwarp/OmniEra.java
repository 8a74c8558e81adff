/*
 * Holds one era record parsed from JSON: bind requires eraGuid, treats eraName as optional, and
 * rethrows any parsing failure as OmniException.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import org.json.JSONObject;

public class OmniEra extends OmniObjectBase implements OmniObject {
    public String eraGuid;
    public String eraName;

    @Override
    public void bind(JSONObject obj) throws OmniException {
        try {
            eraGuid = obj.getString("eraGuid");
            eraName = obj.optString("eraName");
        } catch (Exception ex) {
            throw new OmniException(ex);
        }
    }
}
