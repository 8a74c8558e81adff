/*
 * Wraps a list of character index entries: bind hands the "characterIndex" array key and element
 * class to the inherited item binding, and toString rebuilds the JSON with the paging fields.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * キャラクタインデックスリストクラス
 *
 */
public class OmniCharacterIndexList extends OmniObjectList {

    public OmniCharacterIndexList() {
    }

    @Override
    public void bind(JSONObject json) {
        super.bindItems(json, "characterIndex", OmniCharacterIndex.class);
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        String str = null;
        try {
            json.put("count", count);
            json.put("endIndex", endIndex);
            json.put("startIndex", startIndex);
            JSONArray array = new JSONArray();
            // Each entry is re-parsed from its own JSON text, and the unchecked cast assumes every
            // item is an OmniCharacterIndex.
            for (OmniCharacterIndex item : (Iterable<OmniCharacterIndex>) this) {
                array.put(new JSONObject(item.toString()));
            }
            json.put("characterIndex", array);
            str = json.toString();
        } catch (JSONException e) {
        }
        return str;
    }
}
//EOF
