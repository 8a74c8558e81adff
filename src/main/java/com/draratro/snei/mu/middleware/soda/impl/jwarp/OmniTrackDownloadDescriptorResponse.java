/*
 * Turns a parsed download descriptor response into an OmniTrackDownloadDescriptor bound from the
 * response root.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniTrackDownloadDescriptorResponse extends OmniResponse {
	public OmniTrackDownloadDescriptor getTrackDownloadDescriptor() throws OmniException {
		// The response must have been parsed and must have a root object. Otherwise OmniException
		// is thrown before any binding is attempted.
		if (!parsed)
			throw new OmniException("not parsed");

		if (root == null)
			throw new OmniException("root is null");

		OmniTrackDownloadDescriptor trackDownloadDescription = new OmniTrackDownloadDescriptor();
		trackDownloadDescription.bind(root);

		return trackDownloadDescription;
	}
}
