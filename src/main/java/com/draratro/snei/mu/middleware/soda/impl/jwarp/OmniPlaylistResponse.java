/*
 * Builds one OmniPlaylist from the parsed response root, after checking that parsing happened and
 * that a root exists. It then records the Expires header on the playlist as its expiry.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniPlaylistResponse extends OmniResponse {

  public OmniPlaylist getPlaylist() throws OmniException {
    if (!parsed) {
      throw new OmniException("not parsed");
    }
    if (root == null) {
      throw new OmniException("root is null");
    }
    OmniPlaylist playlist = new OmniPlaylist();
    playlist.bind(root);
    playlist.setExpiredDate(headers.get(OmniHttpHeaders.KeyExpires));
    return playlist;
  }
}
