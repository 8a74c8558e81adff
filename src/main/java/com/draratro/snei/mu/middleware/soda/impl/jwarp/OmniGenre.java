/*
 * Holds one genre record parsed from JSON: bind requires genreGuid, treats genreName as optional,
 * and rethrows any failure as OmniException, so a missing guid fails the whole bind.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import org.json.JSONObject;

public class OmniGenre extends OmniObjectBase implements OmniObject {
    public String genreGuid;
    public String genreName;

    @Override
    public void bind(JSONObject obj) throws OmniException {
        try {
            this.genreGuid = obj.getString("genreGuid");
            this.genreName = obj.optString("genreName");
        } catch (Exception ex) {
            throw new OmniException(ex);
        }
    }
}
