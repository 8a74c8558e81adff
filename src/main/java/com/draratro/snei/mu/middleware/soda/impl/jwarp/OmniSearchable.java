/*
 * Adds a search term to the wrapped OmniRequest's URL as a SEARCHABLE "search" parameter, and
 * clears it by removing SEARCHABLE parameter components; null or empty criteria add nothing.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

public class OmniSearchable implements IOmniSearchable {

	public OmniSearchable(OmniRequest r){
		this.request = r;
	}
	
	private OmniRequest request;
	
	@Override
	public void addSearchCriteria(String criteria) {

		if ( criteria != null && criteria.length() > 0 ){
			// Secure requests also get a FILTERABLE "library/search" path-append component before
			// the search parameter is added.
			if ( request.secure ){
				request.url.addPathAppendComponent(new OmniWarpUrl.UrlComponent(OmniWarpUrl.UrlComponentType.FILTERABLE, "library/search", null));
			}
			request.url.addParameterComponent( new OmniWarpUrl.UrlComponent(OmniWarpUrl.UrlComponentType.SEARCHABLE, "search", criteria) );
		}
	}

	@Override
	public void clearSearchCriteria() {
		request.url.clearParameterTypeComponent(OmniWarpUrl.UrlComponentType.SEARCHABLE);
	}

}
