/*
 * Adds history-date and play-source filters to an existing request by appending HISTORY-typed
 * query parameters to that request's URL. The request passed to the constructor is changed in
 * place, so the filters only take effect if that same request object is the one later sent.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponent;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponentType;

import java.util.Date;

public class OmniHistory implements IOmniHistory {
	private OmniRequest request;

	public OmniHistory(OmniRequest request) {
		this.request = request;
	}

	/**
	 * Dates go through OmniDateUtil.format before becoming parameter values. None of these setters
	 * clears earlier HISTORY components, so calling one twice appends a second parameter with the
	 * same name.
	 */
	public void setAddedAfter(Date date) {
		request.url.addParameterComponent(new UrlComponent(
				UrlComponentType.HISTORY,
				"addedAfter",
				OmniDateUtil.format( date )
			)	
		);
	}

	public void setCreatedAfter(Date date) {
		request.url.addParameterComponent(new UrlComponent(
				UrlComponentType.HISTORY,
				"createdAfter",
				OmniDateUtil.format( date )
			)	
		);
	}

	public void setModifiedAfter(Date date) {
		request.url.addParameterComponent(new UrlComponent(
				UrlComponentType.HISTORY,
				"modifiedAfter",
				OmniDateUtil.format( date )
			)	
		);
	}

	public void setPlayedAfter(Date date) {
		request.url.addParameterComponent(new UrlComponent(
				UrlComponentType.HISTORY,
				"playedAfter",
				OmniDateUtil.format( date )
			)	
		);
	}

	public void setPlayedBefore(Date date) {
		request.url.addParameterComponent(new UrlComponent(
				UrlComponentType.HISTORY,
				"playedBefore",
				OmniDateUtil.format( date )
			)	
		);
	}

	/**
	 * The type string is passed through unformatted, unlike the date setters above.
	 */
	public void setPlayedFromType(String type) {
		request.url.addParameterComponent(new UrlComponent(
				UrlComponentType.HISTORY,
				"playedFromType",
				type
			)	
		);
	}
}
