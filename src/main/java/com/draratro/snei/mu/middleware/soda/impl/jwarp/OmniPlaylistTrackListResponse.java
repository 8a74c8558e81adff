/*
 * Exposes a parsed playlist-tracks response in two forms: the raw list of playlist entries, and a
 * plain OmniTrackList derived from it. Both refuse to run before parsing or without a root, and
 * both carry the Expires header as their expiry.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniPlaylistTrackListResponse extends OmniResponse {

  public OmniPlaylistTrackList getPlaylistTracks() throws OmniException {
    if (!parsed) {
      throw new OmniException("not parsed");
    }
    if (root == null) {
      throw new OmniException("root is null");
    }
    OmniPlaylistTrackList result = new OmniPlaylistTrackList();
    result.bind(root);
    result.setExpiredDate(headers.get(OmniHttpHeaders.KeyExpires));
    return result;
  }
  
  public OmniTrackList getTracks() throws OmniException {
    if (!parsed) {
      throw new OmniException("not parsed");
    }
    if (root == null) {
      throw new OmniException("root is null");
    }
    // Paging values are copied from the entry list, and each entry's nested track is added in
    // order. An entry bound without a track object adds null.
    OmniPlaylistTrackList trackList = getPlaylistTracks();
    OmniTrackList result = new OmniTrackList();
    
    result.setStartIndex(trackList.getStartIndex());
    result.setEndIndex(trackList.getEndIndex());
    result.setCount(trackList.getCount());
    for(OmniPlaylistTrack item: (Iterable<OmniPlaylistTrack>) trackList) {
      result.add(item.track);
    }
    result.setExpiredDate(headers.get(OmniHttpHeaders.KeyExpires));
    return result;
  }
}
