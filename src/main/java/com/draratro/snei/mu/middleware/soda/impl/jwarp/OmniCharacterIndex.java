/*
 * Holds one character index entry, a character with its count and index, filled from a JSON object
 * by bind and written back to JSON text by toString.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * キャラクタインデックスクラス
 *
 */
public class OmniCharacterIndex extends OmniObjectBase implements OmniObject {

    public String character;
    public int count;
    public int index;
    public OmniCharacterIndex() {
    }

    /*
     * (non-Javadoc)
     * @see com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniObject#bind(org.json.JSONObject)
     */
    @Override
    public void bind(JSONObject json) throws OmniException {
        // "character" is required, while a missing "count" or "index" becomes 0; any failure,
        // including a null json, is rethrown as OmniException.
        try {
            character = json.getString("character");
            count = json.optInt("count");
            index = json.optInt("index");
        } catch (Exception e) {
            throw new OmniException(e);
        }
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        String str = null;
        try {
            json.put("character", character);
            json.put("count", count);
            json.put("index", index);
            // On a JSONException the method returns null rather than text.
            str = json.toString();
        } catch (JSONException e) {
        }
        return str;
    }
}
//EOF
