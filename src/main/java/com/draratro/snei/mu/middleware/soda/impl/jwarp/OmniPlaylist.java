/*
 * Maps a playlist JSON object onto public fields and back. bind reads the fields from a response
 * object, requiring only playlistGuid, and flattens the nested properties.property array of
 * key/value objects into a Properties table. toString rebuilds an equivalent JSON object from the
 * fields, wrapping a non-empty table in that same nested shape with paging counters. Both
 * directions convert createdDate through OmniDateUtil.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OmniPlaylist extends OmniObjectBase implements OmniObject {

  public String playlistGuid;
  public String playlistName;
  public String description;
  public String genreGuid;
  public String genreName;
  public String imageGuid;
  public String memberGuid;
  public long duration;
  public long trackCount;
  public Date createdDate;
  /**
   * Filled by bind from the nested property array. Entries are added to the existing table without
   * clearing it, so binding twice into one instance merges the keys.
   */
  public Properties properties = new Properties();

  @Override
  public void bind(JSONObject root) throws OmniException {
    try {
      // getString throws when playlistGuid is absent, and the catch below rethrows that as an
      // OmniException. Every other field is optional.
      playlistGuid = root.getString("playlistGuid");
      playlistName = root.optString("playlistName");

      genreGuid = root.optString("genreGuid");
      genreName = root.optString("genreName");
      imageGuid = root.optString("imageGuid");

      // optLong yields 0 for a missing or unconvertible value, so 0 stands for both unknown and
      // empty.
      duration = root.optLong("duration");
      trackCount = root.optLong("trackCount");
      description = root.optString("description");

      memberGuid = root.optString("memberGuid");
      String cd = root.optString("createdDate");
      createdDate = OmniDateUtil.parse(cd, null);

      // Expected shape is {"properties":{"property":[{"key":"k","value":"v"}]}}. A missing level
      // at any depth is skipped rather than treated as an error, and a repeated key keeps its last
      // value.
      JSONObject json = root.optJSONObject("properties");
      if (json != null) {
        JSONArray propertyJson = json.optJSONArray("property");
        if (propertyJson != null) {
          for (int i = 0; i < propertyJson.length(); i++) {
            JSONObject property = propertyJson.optJSONObject(i);
            if (property != null) {
              String key = property.optString("key");
              if (key != null) {
                String value = property.optString("value");
                if (value != null) {
                  properties.setProperty(key, value);
                }
              }
            }
          }
        }
      }

    } catch (Exception e) {
      throw new OmniException(e);
    }


  }

  @Override
  public String toString() {
    JSONObject json = new JSONObject();
    try {
      // org.json's put drops the key for a null value, so unset string fields are left out of the
      // output.
      json.put("playlistGuid", this.playlistGuid);
      json.put("playlistName", this.playlistName);
      json.put("description", this.description);
      json.put("genreGuid", this.genreGuid);
      json.put("genreName", this.genreName);
      json.put("imageGuid", this.imageGuid);
      json.put("duration", this.duration);
      json.put("trackCount", this.trackCount);
      json.put("memberGuid", this.memberGuid);
      json.put("createdDate", OmniDateUtil.format(this.createdDate));

      if (!properties.isEmpty()) {
        JSONObject array = new JSONObject();
        JSONArray properties = new JSONArray();
        @SuppressWarnings("rawtypes")
        Enumeration keys = this.properties.propertyNames();
        while(keys.hasMoreElements()) {
          String key = (String)keys.nextElement();
          if (key != null) {
            String value = this.properties.getProperty(key);
            if (value != null) {
              JSONObject property = new JSONObject();
              property.put("key", key);
              property.put("value", value);
              properties.put(property);
            }
          }
        }
        // Paging counters mirror the table size: three properties give startIndex 0, count 3 and
        // endIndex 3.
        array.put("startIndex", 0);
        array.put("count", this.properties.size());
        array.put("endIndex", this.properties.size());
        array.put("property", properties);
        json.put("properties", array);
      }

    } catch (JSONException e) {
      // ignore
    }
    // A JSONException is swallowed, and whatever was built up to that point is returned.
    return json.toString();
  }
}
