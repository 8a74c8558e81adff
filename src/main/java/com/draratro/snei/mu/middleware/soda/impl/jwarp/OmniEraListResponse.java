/*
 * Turns a parsed response body into an OmniEraList and stamps it with the response's Expires
 * header; the response must be parsed first, or getEras throws.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniEraListResponse extends OmniResponse {
    public OmniEraList getEras() throws OmniException {
        if (!this.parsed) {
            throw new OmniException("not parsed");
        }
        if (this.root == null) {
            throw new OmniException("root is null");
        }
        OmniEraList results = new OmniEraList();
        results.bind(this.root);
        results.setExpiredDate(this.headers.get(OmniHttpHeaders.KeyExpires));
        return results;
    }
}
