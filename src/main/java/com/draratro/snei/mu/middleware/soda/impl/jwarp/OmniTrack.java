/*
 * Holds one catalogue track as public fields, filled from a JSON object by bind and written back
 * to JSON text by toString. Both methods use the same keys, including the two optional nested
 * permission objects. Because of that, a track serialised by toString can be re-read by bind, as
 * OmniTrackList.toString does for each item.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OmniTrack extends OmniObjectBase implements OmniObject {
	public String trackGuid;
	public String trackName;
	public String artistName;
	public String artistGuid;
	public String genreGuid;
	public String genreName;
	public String imageGuid;
	public String copyright;
	public String phonographCopyright;
	public String recordLabel;
	public String recordLabelSubLabel;
	public Date releaseDate;
	public String releaseName;
	public String releaseGuid;
	public long durationInSeconds;
	public int popularity;
	public Boolean explicitLyrics;
	public Boolean available;
	public int releasePartIndex;
	public int releaseTrackIndex;
	public CatalogueRO catalogueRO;
	public ReleaseCataloguRO releaseCataloguRO;

	/**
	 * Play and purchase flags read from the nested "catalogueRO" object. It is only created when
	 * that object is present in the JSON.
	 */
	public static class CatalogueRO {
		public Boolean allowPlay;
		public Boolean allowPurchase;
	}

	/**
	 * The same two flags, read from the nested "releaseCatalogueRO" key. Note that the JSON key is
	 * spelled differently from this class name.
	 */
	public static class ReleaseCataloguRO {
		public Boolean allowPlay;
		public Boolean allowPurchase;
	}

	@Override
	public void bind(JSONObject jsonObject) throws OmniException {
		try {
			this.trackGuid = jsonObject.getString("trackGuid");
			this.trackName = jsonObject.optString("trackName");
			this.artistName = jsonObject.optString("artistName");
			this.artistGuid = jsonObject.optString("artistGuid");
			this.genreGuid = jsonObject.optString("genreGuid");
			this.genreName = jsonObject.optString("genreName");
			this.imageGuid = jsonObject.optString("imageGuid");
			this.copyright = jsonObject.optString("copyright");
			this.phonographCopyright = jsonObject.optString("phonographCopyright");
			this.recordLabel = jsonObject.optString("recordLabel");
			this.recordLabelSubLabel = jsonObject.optString("recordLabelSubLabel");
			// The date text is handed to OmniDateUtil.parse with a null second argument. An absent
			// key reaches it as optString's default value, not as null.
			this.releaseDate = OmniDateUtil.parse(jsonObject.optString("releaseDate"), null);
			this.releaseName = jsonObject.optString("releaseName");
			this.releaseGuid = jsonObject.optString("releaseGuid");
			this.durationInSeconds = jsonObject.optLong("durationInSeconds");
			this.popularity = jsonObject.optInt("popularity");
			// optBoolean returns a primitive false when the key is absent, so these Boolean fields
			// are never null after bind.
			this.explicitLyrics = jsonObject.optBoolean("explicitLyrics");
			this.available = jsonObject.optBoolean("available");
			this.releasePartIndex = jsonObject.optInt("releasePartIndex");
			this.releaseTrackIndex = jsonObject.optInt("releaseTrackIndex");

			// optJSONObject returns null when the key is absent or not an object. In that case the
			// field keeps whatever value it held before this call.
			JSONObject obj = jsonObject.optJSONObject("catalogueRO");
			if (obj != null) {
				CatalogueRO catalogueRO = new CatalogueRO();
				catalogueRO.allowPlay = obj.optBoolean("allowPlay");
				catalogueRO.allowPurchase = obj.optBoolean("allowPurchase");
				this.catalogueRO = catalogueRO;
			}

			obj = jsonObject.optJSONObject("releaseCatalogueRO");
			if (obj != null) {
				ReleaseCataloguRO releaseCataloguRO = new ReleaseCataloguRO();
				releaseCataloguRO.allowPlay = obj.optBoolean("allowPlay");
				releaseCataloguRO.allowPurchase = obj.optBoolean("allowPurchase");
				this.releaseCataloguRO = releaseCataloguRO;
			}

		} catch (Exception e) {
			throw new OmniException(e);
		}
	}

	@Override
	public String toString() {
		// Writes the same keys that bind reads. With org.json, putting a null value removes the
		// key, so null string fields and absent nested objects are left out of the output.
		JSONObject jsonObject = new JSONObject();
		String string = null;
		try {
			jsonObject.put("trackGuid", trackGuid);
			jsonObject.put("trackName", trackName);
			jsonObject.put("artistName", artistName);
			jsonObject.put("artistGuid", artistGuid);
			jsonObject.put("genreGuid", genreGuid);
			jsonObject.put("genreName", genreName);
			jsonObject.put("imageGuid", imageGuid);
			jsonObject.put("copyright", copyright);
			jsonObject.put("phonographCopyright", phonographCopyright);
			jsonObject.put("recordLabel", recordLabel);
			jsonObject.put("recordLabelSubLabel", recordLabelSubLabel);
			jsonObject.put("releaseDate", OmniDateUtil.format(releaseDate));
			jsonObject.put("releaseName", releaseName);
			jsonObject.put("releaseGuid", releaseGuid);
			jsonObject.put("durationInSeconds", durationInSeconds);
			jsonObject.put("popularity", popularity);
			jsonObject.put("explicitLyrics", explicitLyrics);
			jsonObject.put("available", available);
			jsonObject.put("releasePartIndex", releasePartIndex);
			jsonObject.put("releaseTrackIndex", releaseTrackIndex);

			if (catalogueRO != null) {
				JSONObject obj = new JSONObject();
				obj.put("allowPlay", catalogueRO.allowPlay);
				obj.put("allowPurchase", catalogueRO.allowPurchase);
				jsonObject.put("catalogueRO", obj);
			}

			if (releaseCataloguRO != null) {
				JSONObject obj = new JSONObject();
				obj.put("allowPlay", releaseCataloguRO.allowPlay);
				obj.put("allowPurchase", releaseCataloguRO.allowPurchase);
				jsonObject.put("releaseCatalogueRO", obj);
			}
		} catch (JSONException e) {
		}

		// This is reached even after a JSONException. In that case the text holds only the keys
		// that were put before the failure.
		string = jsonObject.toString();
		return string;
	}
}
