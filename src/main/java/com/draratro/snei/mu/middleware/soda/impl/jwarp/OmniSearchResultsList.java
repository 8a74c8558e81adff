/*
 * Binds a page of OmniSearchResults from the "searchResult" array, plus the nested "suggestions"
 * object, into one list, and writes both back under the same keys. bind must run before toString,
 * because suggestions is only assigned there.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OmniSearchResultsList
      extends OmniObjectList {

   public OmniSearchSuggestionList suggestions;

   @Override
   public void bind(JSONObject json)
         throws OmniException {
      // bind the list items and other fields
      super.bindItems(json, "searchResult", OmniSearchResults.class);
      try {
         // bind search suggestions
         this.suggestions = new OmniSearchSuggestionList();
         // Without a suggestions key the list is still created, with count, startIndex and
         // endIndex set to 0, so suggestions is never null after a successful bind. getJSONObject
         // throws JSONException if the key holds something other than an object.
         if (json.has("suggestions")) {
            this.suggestions.bind(json.getJSONObject("suggestions"));
         } else {
            this.suggestions.setCount(0);
            this.suggestions.setStartIndex(0);
            this.suggestions.setEndIndex(0);
         }
      } catch (JSONException e) {
         throw new OmniException(e);
      }
   }

   @Override
   public String toString() {
      JSONObject json = new JSONObject();
      try {
         json.put("count", this.count);
         json.put("endIndex", this.endIndex);
         json.put("startIndex", this.startIndex);
         JSONArray jarray = new JSONArray();
         // The superclass is used raw, so this cast is what gives typed items.
         for (OmniSearchResults sr : (Iterable<OmniSearchResults>) this) {
            jarray.put(new JSONObject(sr.toString()));
         }
         json.put("searchResult", jarray);
         json.put("suggestions", new JSONObject(this.suggestions.toString()));
         return json.toString();
      } catch (JSONException e) {
         return null;
      }
   }
}
