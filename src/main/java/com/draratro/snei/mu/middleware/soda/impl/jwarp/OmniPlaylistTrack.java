/*
 * Binds one playlist entry: a required trackGuid, a position that defaults to 0, and an optional
 * nested track object bound into OmniTrack. track stays null when the entry has none, and a
 * missing trackGuid surfaces as an OmniException.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import org.json.JSONException;
import org.json.JSONObject;

public class OmniPlaylistTrack extends OmniObjectBase implements OmniObject {

  public String  trackGuid;
  public int position;
  public OmniTrack track;

  @Override
  public void bind(JSONObject root) throws OmniException {
    try {
      this.trackGuid = root.getString("trackGuid");
      this.position = root.optInt("position");
      JSONObject json = root.optJSONObject("track");
      if (json != null) {
        OmniTrack track = new OmniTrack();
        track.bind(json);
        this.track = track;
      }
    } catch (JSONException e) {
      throw new OmniException(e);
    }

  }

}
