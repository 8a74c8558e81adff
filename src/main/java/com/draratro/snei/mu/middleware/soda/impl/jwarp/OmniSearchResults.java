/*
 * Holds one search result as public fields. bind fills them from JSON, and toString writes them
 * back under the same keys. Two keys are required and the rest default when absent. Unlike
 * OmniRelease, toString writes every field without null checks.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OmniSearchResults
      extends OmniObjectBase
      implements OmniObject {

   public String albumGuid;
   public String artistGuid;
   public String artistImageGuid;
   public String artistName;
   /**
    * Set to 0 when durationInSeconds is absent, since optInt defaults to 0.
    */
   public int    durationInSeconds;
   public String genreGuid;
   public String genreName;
   public String objectKind;
   public int    popularity;
   public Date   releaseDate;
   public String releaseGuid;
   public String releaseImageGuid;
   public String releaseName;
   public String trackGuid;
   public String trackImageGuid;
   public String trackName;

   @Override
   public void bind(JSONObject json)
         throws OmniException {
      try {
         this.albumGuid = json.optString("albumGuid");
         this.artistGuid = json.optString("artistGuid");
         this.artistImageGuid = json.optString("artistImageGuid");
         this.artistName = json.optString("artistName");
         this.durationInSeconds = json.optInt("durationInSeconds");
         this.genreGuid = json.optString("genreGuid");
         this.genreName = json.optString("genreName");
         // objectKind and popularity are the required keys. getString and getInt throw
         // JSONException when the key is missing, and getInt also throws when the value is not
         // numeric; the catch below rethrows it as OmniException. The fields above have already
         // been overwritten by then, so a failed bind leaves the object partly updated.
         this.objectKind = json.getString("objectKind");
         this.popularity = json.getInt("popularity");
         this.releaseDate = OmniDateUtil.parse(json.optString("releaseDate"), null);
         this.releaseGuid = json.optString("releaseGuid");
         this.releaseImageGuid = json.optString("releaseImageGuid");
         this.releaseName = json.optString("releaseName");
         this.trackGuid = json.optString("trackGuid");
         this.trackImageGuid = json.optString("trackImageGuid");
         this.trackName = json.optString("trackName");
      } catch (Exception ex) {
         throw new OmniException(ex);
      }
   }

   @Override
   public String toString() {
      JSONObject json = new JSONObject();
      try {
         // org.json's put removes the key when given a null value, so a null field is left out
         // rather than written as null. After bind the string fields are empty strings, not null,
         // so they are all written.
         json.put("albumGuid", this.albumGuid);
         json.put("artistGuid", this.artistGuid);
         json.put("artistImageGuid", this.artistImageGuid);
         json.put("artistName", this.artistName);
         json.put("durationInSeconds", this.durationInSeconds);
         json.put("genreGuid", this.genreGuid);
         json.put("genreName", this.genreName);
         json.put("objectKind", this.objectKind);
         json.put("popularity", this.popularity);
         json.put("releaseDate", OmniDateUtil.format(this.releaseDate));
         json.put("releaseGuid", this.releaseGuid);
         json.put("releaseImageGuid", this.releaseImageGuid);
         json.put("releaseName", this.releaseName);
         json.put("trackGuid", this.trackGuid);
         json.put("trackImageGuid", this.trackImageGuid);
         json.put("trackName", this.trackName);
         return json.toString();
      } catch (JSONException e) {
         return null;
      }
   }
}
