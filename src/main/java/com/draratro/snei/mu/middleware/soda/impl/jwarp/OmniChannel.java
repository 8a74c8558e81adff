/*
 * Holds one channel: guid, name, description, image guid, kind, source, seeds and last-modified
 * date. bind fills it from JSON and requires only channelGuid; it skips any seed entry that lacks
 * seedIdentifier or seedKind. toString writes the same keys back and nests the seeds under
 * "channelSeed".
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OmniChannel extends OmniObjectBase implements OmniObject {
	public String channelGuid;
	public String channelName;
	public String channelDescription;
	public String imageGuid;
	public Seed[] channelSeeds;
	public String channelKind;
	public String channelSource;
	public Date lastModifiedDate;

	/**
	 * One seed entry. Identifier and kind are required when binding; the external identifier is
	 * optional.
	 */
	public static class Seed {
		public String seedIdentifier;
		public String seedKind;
		public String externalIdentifier;
	}
	
	@Override
	public void bind(JSONObject json) throws OmniException {
		try {
			// simple data
			channelGuid = json.getString("channelGuid");
			// optString returns an empty string for absent keys, so these fields are never null
			// after bind.
			channelName = json.optString("channelName");
			channelDescription = json.optString("channelDescription");
			imageGuid = json.optString("imageGuid");
			channelKind = json.optString("channelKind");
			channelSource = json.optString("channelSource");
			// channel seed
			JSONArray array = json.optJSONArray("channelSeed");
			// Without a "channelSeed" array, channelSeeds keeps its previous value, which is null
			// on a fresh object.
			if (array != null) {
				List<Seed> list = new ArrayList<Seed>();
				for (int i = 0; i < array.length(); ++i) {
					try {
						JSONObject item = array.getJSONObject(i);
						Seed seed = new Seed();
						// simple data
						seed.seedIdentifier = item.getString("seedIdentifier");
						seed.seedKind = item.getString("seedKind");
						seed.externalIdentifier = item.optString("externalIdentifier");
						list.add(seed);
					} catch (JSONException e) {
						// A bad seed is dropped and the rest are still bound. For example, three
						// entries where the second lacks seedKind give a two-element array.
						continue;
					}
				}
				channelSeeds = list.toArray(new Seed[0]);
			}
			// convert date format
			lastModifiedDate = OmniDateUtil.parse(json.optString("lastModifiedDate"), null);
		} catch (JSONException e) {
			// A missing channelGuid ends bind here as an OmniException.
			throw new OmniException(e);
		}
	}

	@Override
	public String toString() {
		String result = null;
		JSONObject jsonObject = new JSONObject();
		try {
			// simple data
			jsonObject.put("channelGuid", channelGuid);
			jsonObject.put("channelName", channelName);
			jsonObject.put("channelDescription", channelDescription);
			jsonObject.put("imageGuid", imageGuid);
			jsonObject.put("channelKind", channelKind);
			jsonObject.put("channelSource", channelSource);
			// channel seeds
			JSONArray array = new JSONArray();
			// A null seed array leaves the "channelSeed" key out entirely, while an empty array
			// writes an empty JSON array.
			if (channelSeeds != null) {
				for (Seed data : channelSeeds) {
					JSONObject jObject = new JSONObject();
					// simple data
					jObject.put("seedIdentifier", data.seedIdentifier);
					jObject.put("seedKind", data.seedKind);
					jObject.put("externalIdentifier", data.externalIdentifier);
					array.put(jObject);
				}
				jsonObject.put("channelSeed", array);
			}
			// convert date time format
			jsonObject.put("lastModifiedDate", OmniDateUtil.format(lastModifiedDate));
			// to result
			result = jsonObject.toString();
		} catch (JSONException e) {
		}
		return result;
	}

}
