/*
 * Binds the "genre" array of a JSON object into OmniGenre items through the list base class, and
 * turns the list back into JSON with its count and index fields.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OmniGenreList extends OmniObjectList {
    @Override
    public void bind(JSONObject obj) {
        super.bindItems(obj, "genre", OmniGenre.class);
    }

    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        String str = null;
        try {
            obj.put("count", this.count);
            obj.put("endIndex", this.endIndex);
            obj.put("startIndex", this.startIndex);
            JSONArray array = new JSONArray();
            for (OmniGenre genre: (Iterable<OmniGenre>) this) {
                // Each genre's toString text is parsed again as a JSON object, so text that is not
                // a JSON object raises JSONException and ends the whole conversion.
                array.put(new JSONObject(genre.toString()));
            }
            obj.put("genre", array);
            str = obj.toString();
        } catch (JSONException e) {
        }
        // Stays null when any JSONException was caught above.
        return str;
    }
}
