/*
 * Fetches one genre from the "genres" collection of the catalogue service; setGenreGuid puts the
 * guid in the URL as the object id, and validate fails until it is set.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

public class OmniGenreRequest extends OmniRequest {
    private String genreGuid;

    public OmniGenreRequest(OmniClientConfig config) {
        super(config.catalogueUrl, "genres");
    }

    public void setGenreGuid(String genreGuid) {
        this.genreGuid = genreGuid;
        this.url.setObjectId(genreGuid);
    }

    @Override
    public boolean validate() {
        return super.validate() && this.genreGuid != null;
    }
}
