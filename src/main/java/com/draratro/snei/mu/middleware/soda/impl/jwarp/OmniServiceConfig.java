/*
 * Holds the service endpoint configuration. bind reads URLs, keys, country and language from a
 * JSON object into the inherited OmniClientConfig fields plus defaultLanguage, and reads an
 * optional properties array into key/value entries. toString writes the same keys back as JSON, so
 * text it produced from a bound config can be passed to the String constructor to rebuild it. JSON
 * failures in binding surface as OmniException.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OmniServiceConfig extends OmniClientConfig {

	public String defaultLanguage;
	/**
	 * Null until bind sees a "properties" array; toString omits the key while it stays null.
	 */
	OmniServiceConfig.OmniServicePropertyList properties;

	/**
	 * Leaves every field unset; OmniServiceConfigResponse uses it and then calls bind on the
	 * parsed root.
	 */
	protected OmniServiceConfig() {
	}

	/**
	 * Parses JSON text, such as toString output, and binds it; malformed text becomes
	 * OmniException.
	 */
	public OmniServiceConfig(String content) throws OmniException {
		try {
			bind(new JSONObject(content));
		} catch (JSONException ex) {
			throw new OmniException(ex);
		}
	}

	@Override
	public void bind(JSONObject jsonObject) throws OmniException {
		try {
			// getString makes these keys required: a missing one throws JSONException, rethrown as
			// OmniException, and fields assigned before it keep their new values.
			memberUrl = jsonObject.getString("memberUrl");
			imageUrl = jsonObject.getString("imageUrl");
			// The only optional URL; optString yields an empty string when it is absent.
			imageGenerationUrl = jsonObject.optString("imageGenerationUrl");
			previewUrl = jsonObject.getString("previewUrl");
			previewKey = jsonObject.getString("previewKey");
			contentAuth = jsonObject.getString("contentAuth");
			countryCode = jsonObject.getString("countryCode");
			defaultLanguage = jsonObject.getString("defaultLanguage");
			clientEventUrl = jsonObject.getString("clientEventUrl");
			editorialUrl = jsonObject.getString("editorialUrl");
			catalogueUrl = jsonObject.getString("catalogueUrl");

			// A missing array leaves properties as it was; each element must be an object with
			// "key" and "value", or the whole bind fails.
			JSONArray propertiesArray = jsonObject.optJSONArray("properties");
			if (propertiesArray != null) {
				OmniServiceConfig.OmniServicePropertyList list = new OmniServiceConfig.OmniServicePropertyList();
				for (int i = 0; i < propertiesArray.length(); i++) {
					OmniServiceConfig.OmniServiceProperty obj = new OmniServiceConfig.OmniServiceProperty();
					obj.bind(propertiesArray.getJSONObject(i));
					list.add(obj);
				}
				// Assigned only after every entry binds, so a failing entry leaves the previous
				// list in place.
				properties = list;
			}
		} catch (JSONException ex) {
			throw new OmniException(ex);
		}
	}

	@Override
	public String toString() {
		// A JSONException while building the object makes this return an empty string instead of
		// propagating.
		String str = "";
		try {

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("memberUrl", memberUrl);
			jsonObject.put("imageUrl", imageUrl);
			jsonObject.put("imageGenerationUrl", imageGenerationUrl);
			jsonObject.put("previewUrl", previewUrl);
			jsonObject.put("previewKey", previewKey);
			jsonObject.put("contentAuth", contentAuth);
			jsonObject.put("countryCode", countryCode);
			jsonObject.put("defaultLanguage", defaultLanguage);

			jsonObject.put("clientEventUrl", clientEventUrl);
			jsonObject.put("editorialUrl", editorialUrl);
			jsonObject.put("catalogueUrl", catalogueUrl);

			if (properties != null) {
				JSONArray propertiesArray = new JSONArray();
				for (OmniServiceConfig.OmniServiceProperty p : (Iterable<OmniServiceConfig.OmniServiceProperty>) properties) {
					JSONObject propertyObject = new JSONObject();
					propertyObject.put("key", p.key);
					propertyObject.put("value", p.value);
					propertiesArray.put(propertyObject);
				}
				jsonObject.put("properties", propertiesArray);
			}

			str = jsonObject.toString();
		} catch (JSONException ex) {
		}
		return str;
	}

	/**
	 * One key/value pair from the properties array; both keys are required by bind.
	 */
	public static class OmniServiceProperty extends OmniObjectBase implements OmniObject {
		public String key;
		public String value;

		@Override
		public void bind(JSONObject jsonObject) throws OmniException {
			try {
				this.key = jsonObject.getString("key");
				this.value = jsonObject.getString("value");
			} catch (JSONException ex) {
				throw new OmniException(ex);
			}
		}
	}

	public static class OmniServicePropertyList extends OmniObjectList {
		public OmniServicePropertyList() {
		}
	}
}
