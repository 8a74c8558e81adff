/*
 * Requests a single playlist from the editorial URL. setPlaylistGuid must be called before
 * sending, because it places the guid in the URL as the object id and is also what lets validate
 * pass.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

public class OmniPlaylistRequest extends OmniRequest {

  private String playlistGuid;

  public OmniPlaylistRequest(OmniClientConfig config) {
    super(config.editorialUrl, "playlists");
  }

  public void setPlaylistGuid(String playlistGuid) {
    this.playlistGuid = playlistGuid;
    this.url.setObjectId(playlistGuid);
  }

  @Override
  public boolean validate() {
    boolean result = super.validate();
    if (this.playlistGuid == null) {
      result = false;
    }
    return result;
  }

}
