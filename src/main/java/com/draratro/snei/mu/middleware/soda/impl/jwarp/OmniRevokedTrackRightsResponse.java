package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniRevokedTrackRightsResponse extends
    OmniResponse {

  /**
   * Default constructor.
   * 
   */
  public OmniRevokedTrackRightsResponse() {
    
  }

  /**
   * Returns the data object of the response.
   * 
   * Throws an exception if the response hasn't been parsed yet or if the root is null.
   * 
   * @return Data transfer object
   * @throws OmniException 
   */
  public OmniTrackRightsObjectList getRevokedTracksRights() throws OmniException {
    
    // The response must have been parsed before its data can be read.
    if (!parsed) {
      throw new OmniException("not parsed");
    }
    if (root == null) {
      throw new OmniException("root is null");
    }

    // A new list is bound to root on every call, so each call returns a separate object.
    OmniTrackRightsObjectList track_right_list = new OmniTrackRightsObjectList();
    track_right_list.bind(root);

    return track_right_list;
  }
}
