/*
 * Typed list of playlist entries read from the "playlistTrack" array, which also keeps the list's
 * lastModifiedDate. Any failure during binding, including one from the date parse, is rethrown
 * wrapped in an OmniException.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

import org.json.JSONObject;

public class OmniPlaylistTrackList extends OmniObjectList<OmniPlaylistTrack> {

  Date lastModifiedDate;
  
  @Override
  public void bind(JSONObject root) throws OmniException {
    try {
      String ts = root.optString("lastModifiedDate");
      lastModifiedDate = OmniDateUtil.parse(ts, null);
      super.bindItems(root, "playlistTrack", OmniPlaylistTrack.class);
    } catch (Exception e) {
      throw new OmniException(e);
    }
  }
}
