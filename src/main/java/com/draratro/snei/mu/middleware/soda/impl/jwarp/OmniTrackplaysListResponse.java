package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniTrackplaysListResponse extends OmniResponse {

	/**
	 * Return an OmniTrackPlaysList object bound to the root of this response.
	 *
	 * @return OmniTrackPlaysList object bound to the contents of this response
	 * @throws OmniException if the response is not parsed or has no root
	 */
	public OmniTrackPlaysList getTrackplays() throws OmniException {
		// Binding needs a parsed tree, so both checks fail fast with OmniException instead of
		// returning an unbound list.
		if (!parsed) throw new OmniException("not parsed");
		if (root == null) throw new OmniException("root is null");
		OmniTrackPlaysList p = new OmniTrackPlaysList();
		p.bind(root);
		return p;
	}

}
