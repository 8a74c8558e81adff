/*
 * Binds one playqueue entry: a required trackGuid, a position that defaults to 0, and two optional
 * nested objects, the track and the context it was played from. Each nested object stays null when
 * the entry lacks it, and any failure, including one from the nested binds, is rethrown as an
 * OmniException.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import org.json.JSONObject;

public class OmniPlayqueueTrack extends OmniObjectBase implements OmniObject {
  public String  trackGuid;
  public int position;
  public OmniTrack track;
  public OmniPlayContext playedFromContext;
  
  @Override
  public void bind(JSONObject root) throws OmniException {
    try {
      this.trackGuid = root.getString("trackGuid");
      this.position = root.optInt("position");
      JSONObject trackJson = root.optJSONObject("track");
      if (trackJson != null) {
        OmniTrack track = new OmniTrack();
        track.bind(trackJson);
        this.track = track;
      }
      JSONObject contextJson = root.optJSONObject("playedFromContext");
      if (contextJson != null) {
        OmniPlayContext playContext = new OmniPlayContext();
        playContext.bind(contextJson);
        this.playedFromContext = playContext;
      }
    } catch (Exception e) {
      throw new OmniException(e);
    }
    
  }

}
