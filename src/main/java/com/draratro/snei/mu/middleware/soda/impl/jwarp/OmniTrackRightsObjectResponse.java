/*
 * Builds an OmniTrackRightsObject from a parsed response root. It requires a parsed response with
 * a root object.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniTrackRightsObjectResponse extends OmniResponse {
	public OmniTrackRightsObject getTrackRightsObject() throws OmniException {
		if (!parsed)
			throw new OmniException("not parsed");

		if (root == null)
			throw new OmniException("root is null");

		OmniTrackRightsObject object = new OmniTrackRightsObject();
		object.bind(root);

		return object;
	}
}
