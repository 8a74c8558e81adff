/*
 * Holds playlists bound from the "playlist" array of a response through the base class. toString
 * serialises them back into a paging wrapper holding the playlist array.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OmniPlaylistList extends OmniObjectList {

  @Override
  public void bind(JSONObject root) {
    super.bindItems(root, "playlist", OmniPlaylist.class);
  }

  @Override
  public String toString() {
    JSONObject json = new JSONObject();
    String result = null;
    try {
      json.put("count", this.count);
      json.put("endIndex", this.endIndex);
      json.put("startIndex", this.startIndex);

      JSONArray array = new JSONArray();
      for (OmniPlaylist playlist: (Iterable<OmniPlaylist>) this) {
        // Each playlist's JSON string is parsed back into an object, so it nests as JSON rather
        // than as a quoted string.
        array.put(new JSONObject(playlist.toString()));
      }
      json.put("playlist", array);
      result = json.toString();
    } catch (JSONException e) {

    }
    // Null when a JSONException interrupts the build.
    return result;
  }


}
