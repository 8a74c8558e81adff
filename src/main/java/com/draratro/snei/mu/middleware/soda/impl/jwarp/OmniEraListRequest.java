/*
 * Lists eras from the "eras" collection of the editorial service.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

public class OmniEraListRequest extends OmniListRequest {
    public OmniEraListRequest(OmniClientConfig config) {
        super(config.editorialUrl, "eras");
    }
}
