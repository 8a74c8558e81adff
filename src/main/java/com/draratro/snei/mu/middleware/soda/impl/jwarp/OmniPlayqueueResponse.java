/*
 * Builds an OmniPlayQueue from the parsed response and stamps it with the Expires header. Only the
 * parsed flag is checked before the root is bound.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniPlayqueueResponse extends OmniResponse {

  public OmniPlayQueue getPlayqueue() throws OmniException {
    if (!parsed) {
      throw new OmniException("not parsed");
    }
    OmniPlayQueue playQueue = new OmniPlayQueue();
    playQueue.bind(root);
    playQueue.setExpiredDate(headers.get(OmniHttpHeaders.KeyExpires));
    return playQueue;
  }
}
