/*
 * Holds one search suggestion term, bound from and written back to a JSON object under the key
 * searchTerm.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import org.json.JSONException;
import org.json.JSONObject;

public class OmniSearchSuggestion
      extends OmniObjectBase
      implements OmniObject {
   public String searchTerm;

   @Override
   public void bind(JSONObject json)
         throws OmniException {
      try {
         // optString gives an empty string when searchTerm is absent, so bind does not fail on a
         // missing key.
         this.searchTerm = json.optString("searchTerm");
      } catch (Exception ex) {
         throw new OmniException(ex);
      }
   }

   @Override
   public String toString() {
      JSONObject json = new JSONObject();
      try {
         json.put("searchTerm", this.searchTerm);
         return json.toString();
      } catch (JSONException e) {
         return null;
      }
   }
}
