/*
 * Binds and serialises a page of OmniSearchSuggestion items held in a "searchSuggestion" array
 * beside count, startIndex and endIndex. OmniSearchResultsList uses it for its nested suggestions.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OmniSearchSuggestionList
      extends OmniObjectList {

   @Override
   public void bind(JSONObject json) {
      super.bindItems(json, "searchSuggestion", OmniSearchSuggestion.class);
   }

   @Override
   public String toString() {
      JSONObject json = new JSONObject();
      try {
         json.put("count", this.count);
         json.put("endIndex", this.endIndex);
         json.put("startIndex", this.startIndex);
         JSONArray jarray = new JSONArray();
         // The superclass is used raw, so iteration needs this cast to get typed items.
         for (OmniSearchSuggestion item : (Iterable<OmniSearchSuggestion>) this) {
            jarray.put(new JSONObject(item.toString()));
         }
         json.put("searchSuggestion", jarray);
         return json.toString();
      } catch (JSONException e) {
         return null;
      }
   }
}
