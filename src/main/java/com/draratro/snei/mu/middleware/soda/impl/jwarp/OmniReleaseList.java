/*
 * Binds and serialises a page of OmniRelease items, whose JSON keeps them in a "release" array
 * next to count, startIndex and endIndex.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OmniReleaseList
      extends OmniObjectList<OmniRelease> {

   @Override
   public void bind(JSONObject json) {
      super.bindItems(json, "release", OmniRelease.class);
   }

   @Override
   public String toString() {
      JSONObject json = new JSONObject();
      try {
         json.put("count", this.count);
         json.put("endIndex", this.endIndex);
         json.put("startIndex", this.startIndex);
         JSONArray jarray = new JSONArray();
         for (OmniRelease item : (Iterable<OmniRelease>) this) {
            // Re-parses each item's own JSON text so the array holds nested objects rather than
            // quoted strings.
            jarray.put(new JSONObject(item.toString()));
         }
         json.put("release", jarray);
         return json.toString();
      } catch (JSONException e) {
         return null;
      }
   }
}
