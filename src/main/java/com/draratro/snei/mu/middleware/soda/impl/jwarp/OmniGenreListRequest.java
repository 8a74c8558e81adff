/*
 * Lists genres from the "genres" collection of the editorial service.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

public class OmniGenreListRequest extends OmniListRequest {
    public OmniGenreListRequest(OmniClientConfig config) {
        super(config.editorialUrl, "genres");
    }
}
