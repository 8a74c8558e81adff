/*
 * Turns a parsed playlists response into an OmniPlaylistList and stamps it with the Expires header
 * value. It refuses to run before parsing or without a root object.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniPlaylistListResponse extends OmniResponse {

  public OmniPlaylistList getPlaylists() throws OmniException {
    if (!parsed) {
      throw new OmniException("not parsed");
    }
    if (root == null) {
      throw new OmniException("root is null");
    }
    OmniPlaylistList playlistList = new OmniPlaylistList();
    playlistList.bind(root);
    playlistList.setExpiredDate(headers.get(OmniHttpHeaders.KeyExpires));
    return playlistList;
  }
}
