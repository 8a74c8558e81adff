/*
 * Holds one catalogue release as public fields. bind fills them from a JSON object, and toString
 * writes them back under the same keys, so toString output can be bound again. bind requires only
 * releaseGuid. toString skips string and date fields that are null but always writes the three
 * numeric ones.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OmniRelease
      extends OmniObjectBase
      implements OmniObject {
   public String releaseGuid;
   public String releaseName;
   public String artistGuid;
   public String artistName;
   public String genreGuid;
   public String genreName;
   public String imageGuid;
   public String releaseKind;
   public Date   releaseDate;
   public long   releaseYear;
   public long   trackCount;
   public int    popularity;
   public String phonographCopyright;
   public String recordLabel;
   public String recordLabelSubLabel;

   @Override
   public void bind(JSONObject json)
         throws OmniException {
      try {
         // This is the only strict read: a missing releaseGuid makes getString throw
         // JSONException, which is wrapped below as OmniException. Because it comes first, it
         // fails before any field is overwritten. The other reads give an empty string or 0 for
         // absent keys.
         this.releaseGuid = json.getString("releaseGuid");
         this.releaseName = json.optString("releaseName");
         this.artistGuid = json.optString("artistGuid");
         this.artistName = json.optString("artistName");
         this.genreGuid = json.optString("genreGuid");
         this.genreName = json.optString("genreName");
         this.imageGuid = json.optString("imageGuid");
         this.releaseKind = json.optString("releaseKind");
         this.releaseDate = OmniDateUtil.parse(json.optString("releaseDate"), null);
         this.releaseYear = json.optLong("releaseYear");
         this.trackCount = json.optLong("trackCount");
         this.popularity = json.optInt("popularity");
         this.phonographCopyright = json.optString("phonographCopyright");
         this.recordLabel = json.optString("recordLabel");
         this.recordLabelSubLabel = json.optString("recordLabelSubLabel");
      } catch (Exception ex) {
         throw new OmniException(ex);
      }
   }

   @Override
   public String toString() {
      JSONObject json = new JSONObject();
      try {
         // After bind the string fields are never null, because optString returns an empty string
         // for absent keys. These checks therefore only drop fields left null on objects filled by
         // hand.
         if (this.releaseGuid != null) {
            json.put("releaseGuid", this.releaseGuid);
         }
         if (this.releaseName != null) {
            json.put("releaseName", this.releaseName);
         }
         if (this.artistGuid != null) {
            json.put("artistGuid", this.artistGuid);
         }
         if (this.artistName != null) {
            json.put("artistName", this.artistName);
         }
         if (this.genreGuid != null) {
            json.put("genreGuid", this.genreGuid);
         }
         if (this.genreName != null) {
            json.put("genreName", this.genreName);
         }
         if (this.imageGuid != null) {
            json.put("imageGuid", this.imageGuid);
         }
         if (this.releaseKind != null) {
            json.put("releaseKind", this.releaseKind);
         }
         if (this.releaseDate != null) {
            json.put("releaseDate", OmniDateUtil.format(this.releaseDate));
         }
         // Primitives are written unconditionally, so a release bound without trackCount
         // serialises with trackCount 0 instead of omitting the key.
         json.put("releaseYear", this.releaseYear);
         json.put("trackCount", this.trackCount);
         if (this.phonographCopyright != null) {
            json.put("phonographCopyright", this.phonographCopyright);
         }
         if (this.recordLabel != null) {
            json.put("recordLabel", this.recordLabel);
         }
         if (this.recordLabelSubLabel != null) {
            json.put("recordLabelSubLabel", this.recordLabelSubLabel);
         }
         json.put("popularity", this.popularity);
         return json.toString();
      } catch (JSONException e) {
         return null;
      }
   }
}
