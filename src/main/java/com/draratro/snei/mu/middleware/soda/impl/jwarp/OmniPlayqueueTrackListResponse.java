/*
 * Binds the parsed response into an OmniPlayqueueTrackList and stamps it with the Expires header.
 * Only the parsed flag is checked, and root goes to bind as it is.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniPlayqueueTrackListResponse extends OmniResponse {
  public OmniPlayqueueTrackList getPlayqueueTrackList() throws OmniException {
    if (!parsed) {
      throw new OmniException("not parsed");
    }
    OmniPlayqueueTrackList trackList = new OmniPlayqueueTrackList();
    trackList.bind(root);
    trackList.setExpiredDate(headers.get(OmniHttpHeaders.KeyExpires));
    return trackList;
  }
}
