/*
 * Binds the playqueue entries found under the "playQueueTrack" key as OmniPlayqueueTrack items,
 * wrapping any failure in an OmniException.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import org.json.JSONObject;

public class OmniPlayqueueTrackList extends OmniObjectList {
  @Override
  public void bind(JSONObject root) throws OmniException {
    try {
      super.bindItems(root, "playQueueTrack", OmniPlayqueueTrack.class);  
    } catch (Exception e) {
      throw new OmniException(e);
    }
  }
}
