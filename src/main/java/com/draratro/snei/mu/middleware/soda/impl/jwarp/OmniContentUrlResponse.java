/*
 * Turns a parsed audio URL response into an OmniContentUrl, throwing OmniException when the body
 * was not parsed or has no root object.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniContentUrlResponse extends OmniResponse {
	public OmniContentUrlResponse() {
    }
	public OmniContentUrl getContentUrl() throws OmniException {
		if (!parsed) {
            throw new OmniException("not parsed");
       }
	     if (root == null) {
	            throw new OmniException("root is null (content url response)");
	     }
	     OmniContentUrl url = new OmniContentUrl();
	    url.bind(root);
	    return url;
	}
}
